/*
 * Single shared publisher: publish sends an event id and its params through BaseReceiver.visit to
 * every live receiver, scanning a receiver for handlers the first time it is reached.
 */
package com.cytelix.game.bus;

/**
 * <br /> 描述: 事件发布器
 */
public class EventPublisher implements IEventPublisher {

    private static class Holder{
        /**
         * The holder class is initialized on the first call to instance(), and JVM class
         * initialization creates exactly one publisher.
         */
        private static EventPublisher holder = new EventPublisher();
    }

    public static EventPublisher instance(){
        return Holder.holder;
    }

    private BaseReceiver.Visitor<BaseReceiver> mVisitor = new BaseReceiver.Visitor<BaseReceiver>() {
        @Override
        public void visit(BaseReceiver receiver, int eventID, Object... params) {
            if(!receiver.hasScaned()){
                // Passing the receiver as its own target makes its instance handlers run on
                // itself.
                receiver.scanSubscriber(receiver);
            }
            receiver.handle(eventID,params);
        }
    };

    @Override
    public void publish(int eventID,Object... params) {
        BaseReceiver.visit(mVisitor, eventID,params);
    }

}
