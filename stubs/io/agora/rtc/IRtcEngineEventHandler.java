/* Stand-in for the Agora video engine (native code for Android devices only): it keeps its handler and writes its log file. */
package io.agora.rtc;

/**
 * Declares no callbacks, unlike Agora's class.
 */
public abstract class IRtcEngineEventHandler {
}
