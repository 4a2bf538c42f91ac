package com.caldario.xixinbase.i;

/**
 * Owner of the voice items a VoiceHandlerImp plays.
 */
public interface IVoiceHandler
{
}
