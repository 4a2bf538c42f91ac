package com.caldario.xixinbase.event;

/**
 * Events of the base library.
 */
public class EventBusFactory
{
    /**
     * A user went on- or offline (from the IM server's status push).
     */
    public static class UserOnLineChangedEvent extends BaseEvent
    {
        private final int userId;

        private final int online;

        private final int termType;

        /**
         * All three values are final and set once here; the class offers no getters for them.
         */
        public UserOnLineChangedEvent(int userId, int online, int termType)
        {
            this.userId = userId;
            this.online = online;
            this.termType = termType;
        }
    }
}
