/*
 * Stand-in for the game's C++ side (not part of this project): the natives that the Java side
 * declares. Each prints one line with what it received, through Java's System.out so that the
 * line shows beside the rest of a run.
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *line)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jclass printStream = (*env)->GetObjectClass(env, out);
	jmethodID println = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL
Java_jp_ixratra_escape_nagagutsu_EscapeNagagutsu_postPurchasePointNotification(JNIEnv *env, jclass cls)
{
	say(env, "game: postPurchasePointNotification()");
}

JNIEXPORT void JNICALL
Java_jp_ixratra_escape_nagagutsu_EscapeNagagutsu_setAppCInitialized(JNIEnv *env, jclass cls, jboolean success)
{
	say(env, success ? "game: setAppCInitialized(true)" : "game: setAppCInitialized(false)");
}

JNIEXPORT void JNICALL
Java_jp_ixratra_escape_nagagutsu_cocosExt_CyvenorReceiver_GetRewardPoint(JNIEnv *env, jclass cls, jint point)
{
	char line[64];
	snprintf(line, sizeof line, "game: GetRewardPoint(%d)", (int) point);
	say(env, line);
}

JNIEXPORT void JNICALL
Java_com_socdm_d_adgeneration_plugin_cocos2dx_adgni_ADGNICocos2dx_receiveAdMessage(JNIEnv *env, jobject self, jstring message, jstring locationId)
{
	const char *m = message ? (*env)->GetStringUTFChars(env, message, NULL) : NULL;
	const char *l = locationId ? (*env)->GetStringUTFChars(env, locationId, NULL) : NULL;
	char line[512];
	snprintf(line, sizeof line, "game: receiveAdMessage(%s, %s)", m ? m : "null", l ? l : "null");
	if (m) (*env)->ReleaseStringUTFChars(env, message, m);
	if (l) (*env)->ReleaseStringUTFChars(env, locationId, l);
	say(env, line);
}
