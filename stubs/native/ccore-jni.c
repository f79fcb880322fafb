/*
 * Stand-in for the product's native crypto core (libccore-jni). A thin JNI layer: every native
 * method hands the call, receiver first, to the static Java method of the same name in
 * com.brivolor.ccore.standin.CCoreStandIn, which does the work. FindClass inside a native call
 * uses the class loader of the calling class. A Java exception stays pending and reaches the caller.
 */
#include <jni.h>

#define STANDIN "com/brivolor/ccore/standin/CCoreStandIn"
#define O "Ljava/lang/Object;"
#define S "Ljava/lang/String;"

static jmethodID find(JNIEnv *e, jclass *c, const char *name, const char *sig)
{
	*c = (*e)->FindClass(e, STANDIN);
	return *c ? (*e)->GetStaticMethodID(e, *c, name, sig) : NULL;
}

/* FWD: call with a result of JNI kind KIND (Object, Int, Boolean); FWDV: void call */
#define FWD(KIND, RET, name, sig, ...) \
	jclass c; jmethodID m = find(e, &c, name, "(" O sig); \
	return m ? (RET) (*e)->CallStatic##KIND##Method(e, c, m, self, ##__VA_ARGS__) : (RET) 0;
#define FWDV(name, sig, ...) \
	jclass c; jmethodID m = find(e, &c, name, "(" O sig); \
	if (m) (*e)->CallStaticVoidMethod(e, c, m, self, ##__VA_ARGS__);

/* com.brivolor.ccore.CCoreImpl */

JNIEXPORT jbyteArray JNICALL Java_com_brivolor_ccore_CCoreImpl_doGetRSAPublicKey(JNIEnv *e, jobject self, jbyteArray key, jstring path)
{ FWD(Object, jbyteArray, "doGetRSAPublicKey", "[B" S ")[B", key, path) }

JNIEXPORT jbyteArray JNICALL Java_com_brivolor_ccore_CCoreImpl_doGetECPublicKey(JNIEnv *e, jobject self, jbyteArray key, jstring path)
{ FWD(Object, jbyteArray, "doGetECPublicKey", "[B" S ")[B", key, path) }

JNIEXPORT void JNICALL Java_com_brivolor_ccore_CCoreImpl_doSetPublicKeys(JNIEnv *e, jobject self, jbyteArray key, jbyteArray rsa, jbyteArray ec, jstring path)
{ FWDV("doSetPublicKeys", "[B[B[B" S ")V", key, rsa, ec, path) }

JNIEXPORT jint JNICALL Java_com_brivolor_ccore_CCoreImpl_doCreateNewSession(JNIEnv *e, jobject self, jobject callback, jboolean creator)
{ FWD(Int, jint, "doCreateNewSession", "Lcom/brivolor/ccore/CCoreCallback;Z)I", callback, creator) }

JNIEXPORT jboolean JNICALL Java_com_brivolor_ccore_CCoreImpl_encryptPKCS7(JNIEnv *e, jobject self, jstring file, jstring pem, jstring out)
{ FWD(Boolean, jboolean, "encryptPKCS7", S S S ")Z", file, pem, out) }

JNIEXPORT jbyteArray JNICALL Java_com_brivolor_ccore_CCoreImpl_createPKCS12(JNIEnv *e, jobject self)
{ FWD(Object, jbyteArray, "createPKCS12", ")[B") }

JNIEXPORT jint JNICALL Java_com_brivolor_ccore_CCoreImpl_doInitEngine(JNIEnv *e, jobject self, jobject callback, jstring path)
{ FWD(Int, jint, "doInitEngine", O S ")I", callback, path) }

JNIEXPORT jint JNICALL Java_com_brivolor_ccore_CCoreImpl_getBuildType(JNIEnv *e, jobject self)
{ FWD(Int, jint, "getBuildType", ")I") }

/* com.brivolor.ccore.CCoreSessionImpl */

JNIEXPORT void JNICALL Java_com_brivolor_ccore_CCoreSessionImpl_doTickSession(JNIEnv *e, jobject self, jint h)
{ FWDV("doTickSession", "I)V", h) }

JNIEXPORT void JNICALL Java_com_brivolor_ccore_CCoreSessionImpl_doReceiveHandshakeData(JNIEnv *e, jobject self, jint h, jbyteArray data, jint off, jint len)
{ FWDV("doReceiveHandshakeData", "I[BII)V", h, data, off, len) }

JNIEXPORT void JNICALL Java_com_brivolor_ccore_CCoreSessionImpl_doClose(JNIEnv *e, jobject self, jint h)
{ FWDV("doClose", "I)V", h) }

JNIEXPORT jint JNICALL Java_com_brivolor_ccore_CCoreSessionImpl_doInitCCoreSession(JNIEnv *e, jobject self, jint h, jobject callback)
{ FWD(Int, jint, "doInitCCoreSession", "I" O ")I", h, callback) }

JNIEXPORT jboolean JNICALL Java_com_brivolor_ccore_CCoreSessionImpl_doGetIsSecured(JNIEnv *e, jobject self, jint h)
{ FWD(Boolean, jboolean, "doGetIsSecured", "I)Z", h) }

/* com.brivolor.ccore.DoubleWrapCipherPairImpl */

JNIEXPORT void JNICALL Java_com_brivolor_ccore_DoubleWrapCipherPairImpl_doClose(JNIEnv *e, jobject self, jint h)
{ FWDV("doClose", "I)V", h) }

JNIEXPORT void JNICALL Java_com_brivolor_ccore_DoubleWrapCipherPairImpl_doEncryptPacket(JNIEnv *e, jobject self, jint h, jbyteArray in, jint off, jint len, jbyteArray out)
{ FWDV("doEncryptPacket", "I[BII[B)V", h, in, off, len, out) }

JNIEXPORT void JNICALL Java_com_brivolor_ccore_DoubleWrapCipherPairImpl_doDecryptPacket(JNIEnv *e, jobject self, jint h, jbyteArray in, jint off, jint len, jbyteArray out)
{ FWDV("doDecryptPacket", "I[BII[B)V", h, in, off, len, out) }

/* com.brivolor.ccore.RandomSource */

JNIEXPORT jbyteArray JNICALL Java_com_brivolor_ccore_RandomSource_getRandomBytes(JNIEnv *e, jobject self, jint size)
{ FWD(Object, jbyteArray, "getRandomBytes", "I)[B", size) }
