/* Stand-in for libplayer-lib.so, the FLV player library that com.sylavex.jni.FlvPlayer loads:
 * play opens the stream with ffmpeg (libavformat) and reads its header, release closes it,
 * display keeps the Surface to draw on (nothing is drawn on the host). */
#include <jni.h>
#include <libavformat/avformat.h>

static AVFormatContext *input;
static jobject surface;

JNIEXPORT jint JNICALL Java_com_sylavex_jni_FlvPlayer_play(JNIEnv *env, jobject thiz, jstring path)
{
    if (path == NULL)
        return AVERROR(EINVAL);
    const char *url = (*env)->GetStringUTFChars(env, path, NULL);
    if (input != NULL)
        avformat_close_input(&input);
    int ret = avformat_open_input(&input, url, NULL, NULL);
    (*env)->ReleaseStringUTFChars(env, path, url);
    return ret;
}

JNIEXPORT void JNICALL Java_com_sylavex_jni_FlvPlayer_release(JNIEnv *env, jobject thiz)
{
    if (input != NULL)
        avformat_close_input(&input);
    if (surface != NULL) {
        (*env)->DeleteGlobalRef(env, surface);
        surface = NULL;
    }
}

JNIEXPORT void JNICALL Java_com_sylavex_jni_FlvPlayer_display(JNIEnv *env, jobject thiz, jobject s)
{
    if (surface != NULL)
        (*env)->DeleteGlobalRef(env, surface);
    surface = s != NULL ? (*env)->NewGlobalRef(env, s) : NULL;
}
