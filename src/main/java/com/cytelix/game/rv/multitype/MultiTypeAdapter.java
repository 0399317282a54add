/*
 * Maps each list item to a row view by the item's runtime class. The register calls fill a pool of
 * class, binder and linker entries. getItemViewType finds the item's first pool entry and adds its
 * linker's offset, and onCreateViewHolder and onBindViewHolder look the binder back up by that
 * view type. View types are pool indexes and re-registering shifts them, so registrations belong
 * before rows are created.
 */
package com.cytelix.game.rv.multitype;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An adapter that shows each item through the {@link ItemViewBinder} registered for its class.
 * The view type of a row is the index of its binder in the pool. The list given to setItems is
 * kept, not copied, so later changes to it show after a notify.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setItems must not be given null, since getItemCount calls size() on the stored list.
     */
    private List<?> items = Collections.emptyList();
    private final TypePool typePool = new MultiTypePool();

    /**
     * Registers the binder of a class; registering the class again replaces its binders.
     */
    public <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder) {
        // Removing first leaves one entry for the class. Otherwise a second register would add an
        // entry behind the first, which firstIndexOf would never reach.
        typePool.unregister(clazz);
        typePool.register(clazz, binder, new DefaultLinker<T>());
    }

    /**
     * Starts a one-to-many registration: one class, several binders, chosen per item by a linker.
     */
    public <T> OneToManyFlow<T> register(final Class<? extends T> clazz) {
        // The old entries are removed as soon as this is called, even if the flow is never
        // finished with a linker.
        typePool.unregister(clazz);
        return new OneToManyFlow<T>() {
            @Override
            public OneToManyEndpoint<T> to(final ItemViewBinder<T, ?>... binders) {
                return new OneToManyEndpoint<T>() {
                    @Override
                    public void withClassLinker(final ClassLinker<T> classLinker) {
                        // Turns the class linker's answer into the position of the binder with
                        // that exact class among those given to to(...).
                        withLinker(new Linker<T>() {
                            @Override
                            public int index(int position, T item) {
                                Class<?> binderClass = classLinker.index(position, item);
                                for (int i = 0; i < binders.length; i++) {
                                    // Exact class equality is required, so a subclass of a
                                    // binder's class does not match.
                                    if (binders[i].getClass().equals(binderClass)) {
                                        return i;
                                    }
                                }
                                // This surfaces from getItemViewType when the class linker names a
                                // binder class that was not passed to to(...).
                                throw new IndexOutOfBoundsException(binderClass.getName()
                                        + " is not among the binders registered for " + clazz.getName());
                            }
                        });
                    }

                    @Override
                    public void withLinker(Linker<T> linker) {
                        // Each binder gets its own consecutive entry, and all of them share the
                        // linker. With 2 entries already in the pool, binders A, B and C land at
                        // 2, 3 and 4, and a linker result of 1 gives view type 2+1=3, which is B.
                        // The linker must return 0 to n-1 for n binders.
                        for (ItemViewBinder<T, ?> binder : binders) {
                            typePool.register(clazz, binder, linker);
                        }
                    }
                };
            }
        };
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // For a one-to-many class this is its first binder's entry, and the linker's result is an
        // offset from it.
        int index = typePool.firstIndexOf(item.getClass());
        // -1 means neither the class nor any registered supertype matched.
        if (index == -1) {
            throw new IllegalStateException("binder not found for " + item.getClass().getName()
                    + ": register it with MultiTypeAdapter.register");
        }
        Linker<Object> linker = (Linker<Object>) typePool.getLinker(index);
        return index + linker.index(position, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the pool index computed in getItemViewType, so the binder that creates the
        // holder is the one chosen for the item.
        return typePool.getItemViewBinder(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewBinder<Object, RecyclerView.ViewHolder> binder =
                (ItemViewBinder<Object, RecyclerView.ViewHolder>) typePool.getItemViewBinder(holder.getItemViewType());
        binder.onBindViewHolder(holder, items.get(position));
    }

    /**
     * The registrations, in order; a class with several binders holds one entry per binder.
     */
    private static final class MultiTypePool implements TypePool {
        /**
         * Three parallel lists kept in step by index. Entry i is classes[i], binders[i] and
         * linkers[i], so every change must touch all three.
         */
        private final List<Class<?>> classes = new ArrayList<>();
        private final List<ItemViewBinder<?, ?>> binders = new ArrayList<>();
        private final List<Linker<?>> linkers = new ArrayList<>();

        @Override
        public int size() {
            return classes.size();
        }

        @Override
        public <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder, Linker<T> linker) {
            classes.add(clazz);
            binders.add(binder);
            linkers.add(linker);
        }

        @Override
        public boolean unregister(Class<?> clazz) {
            boolean removed = false;
            // indexOf runs again after each removal because removing shifts later indexes. The
            // loop ends when no entry for the class remains.
            for (int i = classes.indexOf(clazz); i != -1; i = classes.indexOf(clazz)) {
                classes.remove(i);
                binders.remove(i);
                linkers.remove(i);
                removed = true;
            }
            return removed;
        }

        /**
         * The exact class first, else the first registered superclass or interface.
         */
        @Override
        public int firstIndexOf(Class<?> clazz) {
            // The exact match is checked first, so a class registered after its superclass is not
            // captured by the superclass entry.
            int index = classes.indexOf(clazz);
            if (index != -1) {
                return index;
            }
            // Registration order decides among supertypes. With Object registered before
            // CharSequence, an unregistered String item matches Object.
            for (int i = 0; i < classes.size(); i++) {
                if (classes.get(i).isAssignableFrom(clazz)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public Class<?> getClass(int index) {
            return classes.get(index);
        }

        @Override
        public ItemViewBinder<?, ?> getItemViewBinder(int index) {
            return binders.get(index);
        }

        @Override
        public Linker<?> getLinker(int index) {
            return linkers.get(index);
        }
    }
}
