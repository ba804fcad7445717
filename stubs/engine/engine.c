/* Stand-in for the game engine's native library (a host, not rebuilt here): it logs each CallJni
 * through android.util.Log under the tag "engine", so a run or test reads what reached the engine. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_engine_EngineActive_CallJni(JNIEnv *env, jclass cls, jstring func, jstring param, jbyteArray data)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID concat = (*env)->GetMethodID(env, string, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring msg = (*env)->CallObjectMethod(env, func, concat, (*env)->NewStringUTF(env, " "));
    msg = (*env)->CallObjectMethod(env, msg, concat, param);
    if (data != NULL) {
        jmethodID init = (*env)->GetMethodID(env, string, "<init>", "([B)V");
        jstring text = (*env)->NewObject(env, string, init, data);
        msg = (*env)->CallObjectMethod(env, msg, concat, (*env)->NewStringUTF(env, " "));
        msg = (*env)->CallObjectMethod(env, msg, concat, text);
    }
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "engine"), msg);
}
