/*
 * Stand-in for the native game library "solitaire" (the game engine and its OpenGL renderer),
 * which is not part of this source tree. It gives each native method of
 * com.garnolia.solitaire.lib.Native and LibraryIds a body, so that the Java shell runs, and
 * reports each call with its arguments on the JVM's System.out (not with printf, so that the
 * line reaches the same stream as the Java output). Update and GLRender, which come every 15 ms
 * or every frame, are silent. No game is played and nothing is drawn.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *format, ...)
{
	char line[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);

	jclass systemClass = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, systemClass, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, systemClass, outField);
	jclass streamClass = (*env)->GetObjectClass(env, out);
	jmethodID println = (*env)->GetMethodID(env, streamClass, "println", "(Ljava/lang/String;)V");
	jstring text = (*env)->NewStringUTF(env, line);
	(*env)->CallVoidMethod(env, out, println, text);
	(*env)->DeleteLocalRef(env, text);
}

/* Reports a call that takes one string argument. */
static void reportString(JNIEnv *env, const char *name, jstring value)
{
	const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
	report(env, "native %s(%s)", name, chars ? chars : "null");
	if (chars)
		(*env)->ReleaseStringUTFChars(env, value, chars);
}

#define NATIVE(name) Java_com_garnolia_solitaire_lib_Native_##name
#define REPORTED_VOID(name) \
	JNIEXPORT void JNICALL NATIVE(name)(JNIEnv *env, jclass cls) { report(env, "native " #name "()"); }

JNIEXPORT void JNICALL NATIVE(InitRenderer)(JNIEnv *env, jclass cls, jstring assetsPath, jstring filesPath)
{
	const char *assets = (*env)->GetStringUTFChars(env, assetsPath, NULL);
	const char *files = (*env)->GetStringUTFChars(env, filesPath, NULL);
	report(env, "native InitRenderer(%s, %s)", assets, files);
	(*env)->ReleaseStringUTFChars(env, assetsPath, assets);
	(*env)->ReleaseStringUTFChars(env, filesPath, files);
}

REPORTED_VOID(GLSetup)

JNIEXPORT jboolean JNICALL NATIVE(GLResize)(JNIEnv *env, jclass cls, jint width, jint height)
{
	report(env, "native GLResize(%d, %d)", width, height);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL NATIVE(GLRender)(JNIEnv *env, jclass cls) {}

JNIEXPORT void JNICALL NATIVE(Update)(JNIEnv *env, jclass cls) {}

JNIEXPORT void JNICALL NATIVE(BlockingRunOnGLThread)(JNIEnv *env, jclass cls, jint flag)
{
	report(env, "native BlockingRunOnGLThread(%d)", flag);
}

JNIEXPORT jboolean JNICALL NATIVE(IsAmazon)(JNIEnv *env, jclass cls)
{
	report(env, "native IsAmazon()");
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL NATIVE(GetSoundEffectsOn)(JNIEnv *env, jclass cls)
{
	report(env, "native GetSoundEffectsOn()");
	return JNI_TRUE;
}

REPORTED_VOID(OnPause)
REPORTED_VOID(OnResume)
REPORTED_VOID(OnStop)
REPORTED_VOID(OnStart)
REPORTED_VOID(OnDestroy)
REPORTED_VOID(OnRestart)
REPORTED_VOID(BackPressed)
REPORTED_VOID(MenuPressed)

JNIEXPORT void JNICALL NATIVE(ImplTouch)(JNIEnv *env, jclass cls, jint action, jfloat x, jfloat y)
{
	report(env, "native ImplTouch(%d, %.1f, %.1f)", action, x, y);
}

JNIEXPORT void JNICALL NATIVE(SetUserBackdrop)(JNIEnv *env, jclass cls, jstring backdrop)
{
	reportString(env, "SetUserBackdrop", backdrop);
}

JNIEXPORT void JNICALL NATIVE(SetUserBackStyle)(JNIEnv *env, jclass cls, jstring style)
{
	reportString(env, "SetUserBackStyle", style);
}

JNIEXPORT void JNICALL NATIVE(SetDontRequestRating)(JNIEnv *env, jclass cls, jboolean dontRequest)
{
	report(env, "native SetDontRequestRating(%s)", dontRequest ? "true" : "false");
}

/* The real library holds the analytics ids; this stand-in has none to give. */
JNIEXPORT jstring JNICALL Java_com_garnolia_solitaire_lib_LibraryIds_getGoogleAnalytics(JNIEnv *env, jclass cls)
{
	report(env, "native getGoogleAnalytics()");
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_garnolia_solitaire_lib_LibraryIds_getFlurry(JNIEnv *env, jclass cls)
{
	report(env, "native getFlurry()");
	return (*env)->NewStringUTF(env, "");
}
