#include <jni.h>

// The splash screen stores this value in MyApplication.mainKey.
extern "C" JNIEXPORT jstring JNICALL
Java_com_bralavel_gujbooks_StartScreen_getdummy(JNIEnv *env, jobject /* this */, jobject /* context */) {
    return env->NewStringUTF("dummy");
}
