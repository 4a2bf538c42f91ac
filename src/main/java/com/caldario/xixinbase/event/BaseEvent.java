package com.caldario.xixinbase.event;

/**
 * Base of the events posted on EventBus.
 */
public class BaseEvent
{
}
