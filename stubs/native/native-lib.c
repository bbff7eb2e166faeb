/* Stand-in for the app's native-lib: the JNI functions of PreferenceHelperImp (invokeKey, invokeSalt)
 * and AwsSignedCookie (invokeSecret). The values they hide are not here: each returns NULL, and the
 * callers fail the way they already handle. */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_melrolio_suamusicaapp_utils_helper_PreferenceHelperImp_invokeKey(JNIEnv *env, jobject thiz) {
    (void) env;
    (void) thiz;
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_melrolio_suamusicaapp_utils_helper_PreferenceHelperImp_invokeSalt(JNIEnv *env, jobject thiz) {
    (void) env;
    (void) thiz;
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_melrolio_suamusicaapp_utils_AwsSignedCookie_invokeSecret(JNIEnv *env, jobject thiz) {
    (void) env;
    (void) thiz;
    return NULL;
}
