/* Stand-in for the engine's native library libcom.alsalin.superwar.so: the natives STGame declares. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static char apkPath[4096];
static char writePath[4096];

static void keep(JNIEnv *env, jstring str, char *dest) {
	const char *s = str ? (*env)->GetStringUTFChars(env, str, NULL) : NULL;
	snprintf(dest, 4096, "%s", s ? s : "");
	if (s) (*env)->ReleaseStringUTFChars(env, str, s);
}

JNIEXPORT jboolean JNICALL Java_com_alsalin_superwar_STGame_isXmlConfigEnable(JNIEnv *env, jclass cls, jstring str) {
	return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_alsalin_superwar_STGame_getXmlConfig(JNIEnv *env, jclass cls, jstring str) {
	return NULL;
}

JNIEXPORT void JNICALL Java_com_alsalin_superwar_STGame_setApkPath(JNIEnv *env, jclass cls, jstring str) {
	keep(env, str, apkPath);
}

JNIEXPORT void JNICALL Java_com_alsalin_superwar_STGame_setWritePath(JNIEnv *env, jclass cls, jstring str) {
	keep(env, str, writePath);
}

/* Stands in for the dump server: prints the file it would upload and the user data. */
JNIEXPORT void JNICALL Java_com_alsalin_superwar_STGame_sendToDumpServer(JNIEnv *env, jclass cls, jstring fileName, jstring userData) {
	char file[4096], data[4096];
	keep(env, fileName, file);
	keep(env, userData, data);
	fprintf(stderr, "sendToDumpServer: %s%s %s\n", writePath, file, data);
}

JNIEXPORT void JNICALL Java_com_alsalin_superwar_STGame_cleanDiskFiles(JNIEnv *env, jclass cls) {
}
