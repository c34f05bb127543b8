/*
 * Stand-in for the game's native library (engine and game logic), which can't be had here.
 * It implements only AndroidNDKHelper's native method: each JSON message that Java sends to native
 * code is logged through android.util.Log under the tag "NativeGame".
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_dorrotec_NewbornPuppyBirth_AndroidNDKHelper_CPPNativeCallHandler(JNIEnv *env, jclass cls, jstring json)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "NativeGame"), json);
}
