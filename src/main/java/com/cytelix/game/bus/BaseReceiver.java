/*
 * Base class for receivers on a process-wide event bus. Each instance puts a weak reference to
 * itself at the head of the static mContainer when built and takes it out in detach. visit walks
 * that container, hands each live receiver to a Visitor and prunes references whose object was
 * collected. The publisher's visitor calls scanSubscriber once per receiver, which maps the ids in
 * each @Subscribe annotation to an EventDispatcher. handle then routes an event id to its
 * dispatcher.
 */
package com.cytelix.game.bus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <br /> 描述: 接收者基类
 */
public abstract class BaseReceiver {

    interface Visitor<T> {
        void visit(T receiver, int eventID, Object... params);
    }

    /**
     * Keeping this one reference lets detach remove exactly what the constructor added; being
     * weak, it does not keep a receiver alive that was never detached.
     */
    private WeakReference<BaseReceiver> mThisWeakRef = new WeakReference<BaseReceiver>(this);
    protected Map<Integer,IEventDispatcher> mEvents = new ConcurrentHashMap<>();
    private boolean mScaned;

    /**
     * Copy-on-write lets visit iterate a snapshot while receivers are added or detached during
     * dispatch.
     */
    static CopyOnWriteArrayList<WeakReference<BaseReceiver>> mContainer = new CopyOnWriteArrayList<>();
    public BaseReceiver() {
        // Index 0 means the newest receiver is visited first.
        mContainer.add(0,mThisWeakRef);
    }

    public void detach() {
        mContainer.remove(mThisWeakRef);
    }

    /**
     * Scans from the runtime class up to, but not including, BaseReceiver; target is the object on
     * which instance handlers are invoked.
     */
    void scanSubscriber(Object target) {
        List<Method> methods = searchDeclaredMethods(getClass(), BaseReceiver.class);
        if (methods == null || methods.isEmpty()) {
            mScaned = true;
            return;
        }
        for (Method method : methods) {
            Subscribe an = method.getAnnotation(Subscribe.class);
            if (an != null) {
                int[] eventIDs = an.value();
                // One dispatcher per method, shared by all the ids that method lists.
                EventDispatcher dispatcher = new EventDispatcher(target, method);
                for (int eventID : eventIDs) {
                    // The first registration for an id wins, and subclass methods come before
                    // superclass ones, so a subclass handler overrides an inherited one for the
                    // same id.
                    if (!mEvents.containsKey(eventID)) {
                        mEvents.put(eventID, dispatcher);
                    }
                }
            }
        }
        mScaned = true;
    }

    /**
     * Never returns null; a hierarchy with no declared methods yields the empty list.
     */
    private static List<Method> searchDeclaredMethods(Class<?> start, Class<?> stop) {
        List<Method> methodList = null;
        for (Class<?> klass = start; klass != stop; klass = klass.getSuperclass()) {
            Method[] methods = klass.getDeclaredMethods();
            if (methods != null && methods.length > 0) {
                if (methodList == null) {
                    methodList = new ArrayList<>(methods.length);
                }
                methodList.addAll(Arrays.asList(methods));
            }
        }
        if (methodList == null) {
            methodList = Collections.emptyList();
        }
        return methodList;
    }

    boolean hasScaned() {
        return mScaned;
    }

    /**
     * Returns false only when no handler is registered for the id; the dispatcher's own return
     * value is ignored.
     */
    protected boolean handle(int eventID,Object... params){
        IEventDispatcher dispatcher = mEvents.get(eventID);
        if(dispatcher == null){
            return false;
        }
        dispatcher.dispatch(params);
        return true;
    }

    static <T> void visit(Visitor<T> visitor, int eventID,Object... params){
        // Cleared references are gathered and removed after the walk because a
        // CopyOnWriteArrayList iterator does not support remove.
        List<WeakReference<BaseReceiver>> dirties = null;
        Iterator<WeakReference<BaseReceiver>> iter = mContainer.iterator();
        while (iter.hasNext()){
            WeakReference<BaseReceiver> ref = iter.next();
            BaseReceiver target = ref.get();
            if(target == null){
                if(dirties == null){
                    dirties = new ArrayList<>();
                }
                dirties.add(ref);
            }else{
                visitor.visit((T)target,eventID,params);
            }
        }
        if(dirties != null){
            mContainer.removeAll(dirties);
        }
    }
}
