/*
 * Checks that MultiTypeAdapter picks a binder per item. A second binder registered for String
 * replaces the first, and Integer items go to one of two binders that a ClassLinker chooses by the
 * item's parity. Each binder renders a TextView with its own prefix, and rows() reads the texts
 * back. The item list is then changed in place and notifyDataSetChanged is called, after which the
 * rows must show the new items through their binders.
 */
package com.cytelix.game.rv.multitype;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiTypeAdapterTest {

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    /** Shows each item as "prefix:item". */
    static class TextBinder<T> extends ItemViewBinder<T, Holder> {
        final String prefix;

        TextBinder(String prefix) {
            this.prefix = prefix;
        }

        @Override
        protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // A bare TextView with no layout params; LinearLayoutManager supplies default ones
            // when it adds the row.
            return new Holder(new TextView(parent.getContext()));
        }

        @Override
        protected void onBindViewHolder(Holder holder, T item) {
            ((TextView) holder.itemView).setText(prefix + ":" + item);
        }
    }

    static class EvenBinder extends TextBinder<Integer> {
        EvenBinder() {
            super("even");
        }
    }

    static class OddBinder extends TextBinder<Integer> {
        OddBinder() {
            super("odd");
        }
    }

    /**
     * Joins each child's text with a space and trims the last one, giving for example "text:a
     * odd:1 even:2"; the children are in layout order, which matches item order here.
     */
    private static String rows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(((TextView) list.getChildAt(i)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void showsEachItemThroughItsBinderAndRebindsAfterNotify() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(String.class, new TextBinder<String>("old"));
        adapter.register(String.class, new TextBinder<String>("text"));
        adapter.register(Integer.class)
                .to(new EvenBinder(), new OddBinder())
                .withClassLinker(new ClassLinker<Integer>() {
                    @Override
                    public Class<? extends ItemViewBinder<Integer, ?>> index(int position, Integer item) {
                        // For example, 2 goes to EvenBinder and 1 to OddBinder; the class returned
                        // must be one of the binders passed to to().
                        return item % 2 == 0 ? EvenBinder.class : OddBinder.class;
                    }
                });
        Items items = new Items();
        items.add("a");
        items.add(1);
        items.add(2);
        adapter.setItems(items);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Runs the pending main-looper work, including the layout pass, so the rows exist before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("text:a odd:1 even:2", rows(list));

        // Position 0 becomes 4, so its row moves from the String binder to EvenBinder.
        items.set(0, 4);
        items.add("b");
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("even:4 odd:1 even:2 text:b", rows(list));
    }
}
