/*
 * STAND-IN, not the engine: a plain replacement for the engine's native library
 * GSJavaRulesNative, which can't be had here. Each JNI function forwards its arguments unchanged
 * to the static method of the same name and signature in the stand-in's Java side (package
 * enginestub) and returns its result. An exception thrown there stays pending and so reaches the
 * Java caller. The natives that no Java code calls (isEndOfStreamNative, closeDataStream,
 * getNextStringNative) have no function here.
 */
#include <jni.h>

/* Strips the parentheses from a list that starts with a comma (or is empty). */
#define LIST(...) __VA_ARGS__

/* Finds the static method NAME with signature SIG in class cls; NULL leaves an error pending. */
static jclass host(JNIEnv *env, const char *cls, const char *name, const char *sig, jmethodID *method) {
	jclass c = (*env)->FindClass(env, cls);
	*method = c ? (*env)->GetStaticMethodID(env, c, name, sig) : NULL;
	return c;
}

/* A native with a result: KIND names the JNI Call...Method that returns RET. */
#define FORWARD(RET, KIND, JNI, HOST, NAME, SIG, PARAMS, ARGS) \
	JNIEXPORT RET JNICALL Java_com_jaltavia_jbre_common_##JNI(JNIEnv *env, jobject self LIST PARAMS) { \
		jmethodID method; \
		jclass hostClass = host(env, "enginestub/" HOST, NAME, SIG, &method); \
		return method ? (*env)->CallStatic##KIND##Method(env, hostClass, method LIST ARGS) : (RET) 0; \
	}

/* A native without a result. */
#define FORWARD_VOID(JNI, HOST, NAME, SIG, PARAMS, ARGS) \
	JNIEXPORT void JNICALL Java_com_jaltavia_jbre_common_##JNI(JNIEnv *env, jobject self LIST PARAMS) { \
		jmethodID method; \
		jclass hostClass = host(env, "enginestub/" HOST, NAME, SIG, &method); \
		if (method) (*env)->CallStaticVoidMethod(env, hostClass, method LIST ARGS); \
	}

/* Message -> enginestub.MessageStub */
FORWARD(jstring, Object, Message_getSegmentType, "MessageStub", "getSegmentType", "(Ljava/lang/String;J)Ljava/lang/String;", (, jstring p1, jlong p2), (, p1, p2))
FORWARD(jint, Int, Message_getSegmentCount, "MessageStub", "getSegmentCount", "(J)I", (, jlong p1), (, p1))
FORWARD(jint, Int, Message_countSegmentChildren, "MessageStub", "countSegmentChildren", "(Ljava/lang/String;J)I", (, jstring p1, jlong p2), (, p1, p2))
FORWARD(jint, Int, Message_addSegment__Ljava_lang_String_2Ljava_lang_String_2J, "MessageStub", "addSegment", "(Ljava/lang/String;Ljava/lang/String;J)I", (, jstring p1, jstring p2, jlong p3), (, p1, p2, p3))
FORWARD(jstring, Object, Message_addSegment__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2J, "MessageStub", "addSegment", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;J)Ljava/lang/String;", (, jstring p1, jstring p2, jstring p3, jlong p4), (, p1, p2, p3, p4))
FORWARD(jstring, Object, Message_getFieldAttribute, "MessageStub", "getFieldAttribute", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;J)Ljava/lang/String;", (, jstring p1, jstring p2, jstring p3, jlong p4), (, p1, p2, p3, p4))
FORWARD(jboolean, Boolean, Message_setFieldAttribute, "MessageStub", "setFieldAttribute", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;J)Z", (, jstring p1, jstring p2, jstring p3, jstring p4, jlong p5), (, p1, p2, p3, p4, p5))
FORWARD(jboolean, Boolean, Message_removeFieldAttribute, "MessageStub", "removeFieldAttribute", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;J)Z", (, jstring p1, jstring p2, jstring p3, jlong p4), (, p1, p2, p3, p4))
FORWARD(jstring, Object, Message_getSegmentAttribute, "MessageStub", "getSegmentAttribute", "(Ljava/lang/String;Ljava/lang/String;J)Ljava/lang/String;", (, jstring p1, jstring p2, jlong p3), (, p1, p2, p3))
FORWARD(jboolean, Boolean, Message_setSegmentAttribute, "MessageStub", "setSegmentAttribute", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;J)Z", (, jstring p1, jstring p2, jstring p3, jlong p4), (, p1, p2, p3, p4))
FORWARD(jboolean, Boolean, Message_removeSegmentAttribute, "MessageStub", "removeSegmentAttribute", "(Ljava/lang/String;Ljava/lang/String;J)Z", (, jstring p1, jstring p2, jlong p3), (, p1, p2, p3))
FORWARD(jstring, Object, Message_getAction, "MessageStub", "getAction", "(Ljava/lang/String;J)Ljava/lang/String;", (, jstring p1, jlong p2), (, p1, p2))
FORWARD(jboolean, Boolean, Message_setAction, "MessageStub", "setAction", "(Ljava/lang/String;Ljava/lang/String;J)Z", (, jstring p1, jstring p2, jlong p3), (, p1, p2, p3))
FORWARD(jboolean, Boolean, Message_addField__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2J, "MessageStub", "addField", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;J)Z", (, jstring p1, jstring p2, jstring p3, jlong p4), (, p1, p2, p3, p4))
FORWARD(jboolean, Boolean, Message_addField__Ljava_lang_String_2Ljava_lang_String_2IJ, "MessageStub", "addField", "(Ljava/lang/String;Ljava/lang/String;IJ)Z", (, jstring p1, jstring p2, jint p3, jlong p4), (, p1, p2, p3, p4))
FORWARD(jboolean, Boolean, Message_addDecimalField, "MessageStub", "addDecimalField", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;J)Z", (, jstring p1, jstring p2, jstring p3, jlong p4), (, p1, p2, p3, p4))
FORWARD(jboolean, Boolean, Message_addDateField, "MessageStub", "addDateField", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;J)Z", (, jstring p1, jstring p2, jstring p3, jlong p4), (, p1, p2, p3, p4))
FORWARD(jboolean, Boolean, Message_addTimestampField, "MessageStub", "addTimestampField", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;J)Z", (, jstring p1, jstring p2, jstring p3, jlong p4), (, p1, p2, p3, p4))
FORWARD(jboolean, Boolean, Message_addBooleanField, "MessageStub", "addBooleanField", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;J)Z", (, jstring p1, jstring p2, jstring p3, jlong p4), (, p1, p2, p3, p4))
FORWARD(jstring, Object, Message_getStringField, "MessageStub", "getStringField", "(Ljava/lang/String;Ljava/lang/String;J)Ljava/lang/String;", (, jstring p1, jstring p2, jlong p3), (, p1, p2, p3))
FORWARD(jobject, Object, Message_getIntegerField, "MessageStub", "getIntegerField", "(Ljava/lang/String;Ljava/lang/String;J)Ljava/lang/Integer;", (, jstring p1, jstring p2, jlong p3), (, p1, p2, p3))
FORWARD(jstring, Object, Message_getDecimalField, "MessageStub", "getDecimalField", "(Ljava/lang/String;Ljava/lang/String;J)Ljava/lang/String;", (, jstring p1, jstring p2, jlong p3), (, p1, p2, p3))
FORWARD(jstring, Object, Message_getDateTimeField, "MessageStub", "getDateTimeField", "(Ljava/lang/String;Ljava/lang/String;J)Ljava/lang/String;", (, jstring p1, jstring p2, jlong p3), (, p1, p2, p3))
FORWARD(jstring, Object, Message_getTimestampField, "MessageStub", "getTimestampField", "(Ljava/lang/String;Ljava/lang/String;J)Ljava/lang/String;", (, jstring p1, jstring p2, jlong p3), (, p1, p2, p3))
FORWARD(jboolean, Boolean, Message_removeField, "MessageStub", "removeField", "(Ljava/lang/String;Ljava/lang/String;J)Z", (, jstring p1, jstring p2, jlong p3), (, p1, p2, p3))
FORWARD(jboolean, Boolean, Message_setFieldValue__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2J, "MessageStub", "setFieldValue", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;J)Z", (, jstring p1, jstring p2, jstring p3, jlong p4), (, p1, p2, p3, p4))
FORWARD(jboolean, Boolean, Message_setFieldValue__Ljava_lang_String_2Ljava_lang_String_2IJ, "MessageStub", "setFieldValue", "(Ljava/lang/String;Ljava/lang/String;IJ)Z", (, jstring p1, jstring p2, jint p3, jlong p4), (, p1, p2, p3, p4))
FORWARD(jboolean, Boolean, Message_setDecimalFieldValue, "MessageStub", "setDecimalFieldValue", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;J)Z", (, jstring p1, jstring p2, jstring p3, jlong p4), (, p1, p2, p3, p4))
FORWARD(jboolean, Boolean, Message_setDateFieldValue, "MessageStub", "setDateFieldValue", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;J)Z", (, jstring p1, jstring p2, jstring p3, jlong p4), (, p1, p2, p3, p4))
FORWARD(jboolean, Boolean, Message_setTimestampFieldValue, "MessageStub", "setTimestampFieldValue", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;J)Z", (, jstring p1, jstring p2, jstring p3, jlong p4), (, p1, p2, p3, p4))
FORWARD(jstring, Object, Message_getXMLString, "MessageStub", "getXMLString", "(J)Ljava/lang/String;", (, jlong p1), (, p1))
FORWARD(jstring, Object, Message_getRootAttribute, "MessageStub", "getRootAttribute", "(Ljava/lang/String;J)Ljava/lang/String;", (, jstring p1, jlong p2), (, p1, p2))

/* BaseProcessorContext -> enginestub.ContextStub */
FORWARD(jstring, Object, BaseProcessorContext_getCurrentSegmentType, "ContextStub", "getCurrentSegmentType", "(J)Ljava/lang/String;", (, jlong p1), (, p1))
FORWARD(jint, Int, BaseProcessorContext_getCurrentSegmentId, "ContextStub", "getCurrentSegmentId", "(J)I", (, jlong p1), (, p1))
FORWARD(jstring, Object, BaseProcessorContext_getOid, "ContextStub", "getOid", "(J)Ljava/lang/String;", (, jlong p1), (, p1))
FORWARD(jstring, Object, BaseProcessorContext_getInstrId, "ContextStub", "getInstrId", "(J)Ljava/lang/String;", (, jlong p1), (, p1))
FORWARD_VOID(BaseProcessorContext_setInstrId, "ContextStub", "setInstrId", "(Ljava/lang/String;J)V", (, jstring p1, jlong p2), (, p1, p2))
FORWARD_VOID(BaseProcessorContext_setIssueStatus, "ContextStub", "setIssueStatus", "(ZJ)V", (, jboolean p1, jlong p2), (, p1, p2))
FORWARD(jboolean, Boolean, BaseProcessorContext_isNewIssue, "ContextStub", "isNewIssue", "(J)Z", (, jlong p1), (, p1))
FORWARD(jboolean, Boolean, BaseProcessorContext_isRunningInVDDBMode, "ContextStub", "isRunningInVDDBMode", "(J)Z", (, jlong p1), (, p1))
FORWARD(jboolean, Boolean, BaseProcessorContext_insertRunTimeCharStorage, "ContextStub", "insertRunTimeCharStorage", "(JLjava/lang/String;Ljava/lang/String;)Z", (, jlong p1, jstring p2, jstring p3), (, p1, p2, p3))
FORWARD(jstring, Object, BaseProcessorContext_getRunTimeCharValue, "ContextStub", "getRunTimeCharValue", "(JLjava/lang/String;)Ljava/lang/String;", (, jlong p1, jstring p2), (, p1, p2))
FORWARD_VOID(BaseProcessorContext_updateRunTimeCharStorage, "ContextStub", "updateRunTimeCharStorage", "(JLjava/lang/String;Ljava/lang/String;)V", (, jlong p1, jstring p2, jstring p3), (, p1, p2, p3))
FORWARD_VOID(BaseProcessorContext_SetBusinessOutputToAuditTrailNative, "ContextStub", "SetBusinessOutputToAuditTrailNative", "(JILjava/lang/String;)V", (, jlong p1, jint p2, jstring p3), (, p1, p2, p3))
FORWARD_VOID(BaseProcessorContext_SetAuditTrailNative, "ContextStub", "SetAuditTrailNative", "(JI)V", (, jlong p1, jint p2), (, p1, p2))
FORWARD(jint, Int, BaseProcessorContext_GetAuditTrailNative, "ContextStub", "GetAuditTrailNative", "(J)I", (, jlong p1), (, p1))
FORWARD(jstring, Object, BaseProcessorContext_getFileName, "ContextStub", "getFileName", "(J)Ljava/lang/String;", (, jlong p1), (, p1))

/* BaseScopedTransaction -> enginestub.TransactionStub */
FORWARD(jint, Int, BaseScopedTransaction_GetCurrentSeverity, "TransactionStub", "GetCurrentSeverity", "(J)I", (, jlong p1), (, p1))
FORWARD(jstring, Object, BaseScopedTransaction_GetStatus, "TransactionStub", "GetStatus", "(J)Ljava/lang/String;", (, jlong p1), (, p1))
FORWARD(jstring, Object, BaseScopedTransaction_GetTransactionID, "TransactionStub", "GetTransactionID", "(J)Ljava/lang/String;", (, jlong p1), (, p1))
FORWARD(jstring, Object, BaseScopedTransaction_GetInputMsgType, "TransactionStub", "GetInputMsgType", "(J)Ljava/lang/String;", (, jlong p1), (, p1))

/* BaseNotificationCreator -> enginestub.TransactionStub */
FORWARD(jboolean, Boolean, BaseNotificationCreator_raiseStreetLampException, "TransactionStub", "raiseStreetLampException", "(I[Ljava/lang/String;[Ljava/lang/String;JJ)Z", (, jint p1, jobjectArray p2, jobjectArray p3, jlong p4, jlong p5), (, p1, p2, p3, p4, p5))
FORWARD(jboolean, Boolean, BaseNotificationCreator_raiseStreetLampExceptionWithApplIdPartId, "TransactionStub", "raiseStreetLampExceptionWithApplIdPartId", "(Ljava/lang/String;Ljava/lang/String;I[Ljava/lang/String;[Ljava/lang/String;JJ)Z", (, jstring p1, jstring p2, jint p3, jobjectArray p4, jobjectArray p5, jlong p6, jlong p7), (, p1, p2, p3, p4, p5, p6, p7))

/* BaseDatabaseObjectContainer -> enginestub.TableObjectStub */
FORWARD(jlong, Long, BaseDatabaseObjectContainer_getTableObject, "TableObjectStub", "getTableObject", "(J)J", (, jlong p1), (, p1))

/* BaseTableObject -> enginestub.TableObjectStub */
FORWARD(jstring, Object, BaseTableObject_getPrimaryOid, "TableObjectStub", "getPrimaryOid", "(J)Ljava/lang/String;", (, jlong p1), (, p1))
FORWARD(jint, Int, BaseTableObject_getState, "TableObjectStub", "getState", "(J)I", (, jlong p1), (, p1))
FORWARD(jstring, Object, BaseTableObject_getFieldString, "TableObjectStub", "getFieldString", "(Ljava/lang/String;Ljava/lang/String;J)Ljava/lang/String;", (, jstring p1, jstring p2, jlong p3), (, p1, p2, p3))
FORWARD(jobject, Object, BaseTableObject_getFieldInteger, "TableObjectStub", "getFieldInteger", "(Ljava/lang/String;Ljava/lang/String;J)Ljava/lang/Integer;", (, jstring p1, jstring p2, jlong p3), (, p1, p2, p3))
FORWARD(jstring, Object, BaseTableObject_getFieldDecimal, "TableObjectStub", "getFieldDecimal", "(Ljava/lang/String;Ljava/lang/String;J)Ljava/lang/String;", (, jstring p1, jstring p2, jlong p3), (, p1, p2, p3))
FORWARD(jstring, Object, BaseTableObject_getFieldDateTime, "TableObjectStub", "getFieldDateTime", "(Ljava/lang/String;Ljava/lang/String;J)Ljava/lang/String;", (, jstring p1, jstring p2, jlong p3), (, p1, p2, p3))

/* DatabaseAccessImpl -> enginestub.DatabaseStub */
FORWARD(jobjectArray, Object, DatabaseAccessImpl_executeQuery, "DatabaseStub", "executeQuery", "(Ljava/lang/String;[Ljava/lang/String;J)[Ljava/lang/String;", (, jstring p1, jobjectArray p2, jlong p3), (, p1, p2, p3))
FORWARD(jstring, Object, DatabaseAccessImpl_executeClobQuery, "DatabaseStub", "executeClobQuery", "(Ljava/lang/String;[Ljava/lang/String;J)Ljava/lang/String;", (, jstring p1, jobjectArray p2, jlong p3), (, p1, p2, p3))
FORWARD(jint, Int, DatabaseAccessImpl_getSqlCodeNative, "DatabaseStub", "getSqlCodeNative", "()I", (), ())
FORWARD(jstring, Object, DatabaseAccessImpl_getSqlTextNative, "DatabaseStub", "getSqlTextNative", "()Ljava/lang/String;", (), ())
FORWARD(jstring, Object, DatabaseAccessImpl_getVariableInfoNative, "DatabaseStub", "getVariableInfoNative", "()Ljava/lang/String;", (), ())
FORWARD(jstring, Object, DatabaseAccessImpl_getSqlMessageNative, "DatabaseStub", "getSqlMessageNative", "()Ljava/lang/String;", (), ())
FORWARD(jstring, Object, DatabaseAccessImpl_getSqlStateNative, "DatabaseStub", "getSqlStateNative", "()Ljava/lang/String;", (), ())
