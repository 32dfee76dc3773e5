/*
 * TEAndroidNativeInterface: a plain stand-in for the missing engine library (JNI, one C file).
 * It is a line terminal, not an emulator of 5250, 3270 or VT data streams. It exports every
 * native method that the Java declares and does the plain work that their callers rely on:
 * - Per engine id (-1 = global settings, 0..3 = sessions): an 80x24 screen of chars (blanks are
 *   spaces), the attribute 0x00020002 for every cell, a cursor, a dirty flag, an action queue,
 *   a settings map and the key macros. One mutex guards all of it (the receive, monitor and UI
 *   threads all call in).
 * - Host data: Telnet options are refused (DO/DONT x -> IAC WONT x, WILL/WONT x -> IAC DONT x),
 *   sub-negotiations are skipped, IAC IAC is a literal 255; ESC [ ... sequences are skipped up
 *   to their final byte (0x40-0x7E), other escape sequences up to theirs; ESC [ ? 25 h and
 *   ESC [ ? 25 l queue actions 11 and 12 (show and hide the cursor); printable bytes (Latin-1)
 *   are written at the cursor with CR, LF (scrolling), BS, TAB and wrap; BEL queues action 1
 *   (standard beep). A command or sequence split across calls is continued: the parser state
 *   is kept per session.
 * - Keys: a code below 256 is sent as that byte. Another code plays the session's key macro
 *   for it, else the global (-1) one, with its escapes undone ("\\" is a backslash, "\XXXX"
 *   below 256 that byte; a higher "\XXXX", a key code, sends nothing). With no macro the key
 *   raises emulator message 1 (assets/ROI_Messages.xml), which the session shows in its
 *   message popup. A scan sends the data and CR. A tap moves the cursor.
 * - A line terminal has no message line: there are no host messages.
 *
 * TermProxy handshake (this stand-in's own protocol; the TermProxy server stand-in in stubs/
 * speaks the other side). Lines are ASCII and end with "\n":
 *   client -> proxy: "TERMPROXY <id> <host index> <host address> <host port>\n"
 *      <id> is the saved session id string that Session hands to createNewTermProxySession,
 *      or "-" for a new session; <host index> is the host profile index; <host address> and
 *      <host port> are the profile's effective address ("-" if none) and port: the proxy relays
 *      the session there.
 *   proxy -> client: "OK\n" or "OK <id>\n" (a trailing "\r" is allowed), then it relays bytes
 *      both ways between client and host; any other line refuses the session (the proxy then
 *      closes). An <id> in the reply is saved through ProtocolJNI.saveSessionIdString, so that
 *      the next connect of this session, host and proxy names it.
 *   processReturnedHandshake returns the number of bytes after the reply line (screen data),
 *   0 when the reply line ends the data or is not complete yet (processByteStream then takes
 *   the rest of the line first), and -1 when the proxy refused.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define COLS 80
#define ROWS 24
#define CELLS (COLS * ROWS)
#define ENGINES 5   /* engine ids -1..3 */
#define MAXPARAMS 128
#define MAXMACROS 128
#define QLEN 16
#define N(a) ((int) (sizeof(a) / sizeof((a)[0])))

enum { T_DATA, T_IAC, T_OPT, T_SB, T_SBIAC, T_ESC, T_CSI };

typedef struct {
	jchar screen[CELLS];
	int row, col, dirty, active;
	int tn, tncmd;                       /* Telnet/escape parser state */
	int queue[QLEN], qhead, qlen;        /* pending actions */
	char csi[8];                         /* the start of an ESC [ sequence */
	int csilen, message;                 /* its length; a pending emulator message id */
	int tp, hs, hslen;                   /* TermProxy session; reply line pending */
	char hsline[128], tpid[64], tpaddr[128], host[128];
	int hostidx, tpidx, tpdisc, hostport;
	char *keys[MAXPARAMS], *vals[MAXPARAMS];
	int nparams;
	char *macros[MAXMACROS];             /* rows "XXXX:text" */
	int nmacros;
} Engine;

static Engine engines[ENGINES];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jboolean authFlags[4];

/* Defaults of the engine settings and the licence server on this machine. */
static const char *defaults[][2] = {
	{"advancedPassword", "SYSTEM"}, {"configPassword", "CONFIG"}, {"autoSendScans", "0"},
	{"beepStandardDuration", "100"}, {"beepStandardFrequency", "1000"},
	{"beepTrailingSilence", "75"}, {"beepVolume", "1"}, {"licenseServerPort", "1820"},
	{"licenseServerSiteID", "0"}, {"oversizedScanning", "0"}, {"hostMessageLine", "27"},
	{"scanTerminator", "\r"}, {"licenseServerAddresses", "127.0.0.1"},
};

/* Code-page ids that te/charset/CodePages knows. */
static const int ibmPages[] = {37, 500, 870, 875, 1026, 1047, 1140, 1141, 1142, 1143, 1144, 1145,
	1146, 1147, 1148, 1149, 20273, 20277, 20278, 20280, 20284, 20285, 20290, 20297, 20420,
	20424, 20838, 20871, 20880, 20905, 21025};
static const int ibmDoubleBytePages[] = {20833, 40932, 40936, 40949, 40950, 41932};
static const int ansiPages[] = {437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862, 863, 864,
	865, 866, 869, 874, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258, 20127, 20866,
	21866, 28591, 28592, 28593, 28594, 28595, 28596, 28597, 28598, 28599, 28605};
static const int ansiMultiBytePages[] = {932, 936, 949, 950, 20936, 51932, 54936, 65001};

static Engine *engine(int id) { return id >= -1 && id < ENGINES - 1 ? &engines[id + 1] : NULL; }

static void clearScreen(Engine *e)
{
	for (int i = 0; i < CELLS; i++)
		e->screen[i] = ' ';
	e->row = e->col = e->qlen = e->hs = e->tp = e->message = 0;
	e->tn = T_DATA;
	e->dirty = 1;
}

static void resetAll(void)
{
	pthread_mutex_lock(&lock);
	for (Engine *e = engines; e < engines + ENGINES; e++) {
		for (int j = 0; j < e->nparams; j++) {
			free(e->keys[j]);
			free(e->vals[j]);
		}
		for (int j = 0; j < e->nmacros; j++)
			free(e->macros[j]);
		memset(e, 0, sizeof(*e));
		clearScreen(e);
	}
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	resetAll();
	return JNI_VERSION_1_6;
}

static void lineFeed(Engine *e)
{
	if (++e->row < ROWS)
		return;
	memmove(e->screen, e->screen + COLS, (CELLS - COLS) * sizeof(jchar));
	for (int i = CELLS - COLS; i < CELLS; i++)
		e->screen[i] = ' ';
	e->row = ROWS - 1;
}

static void queueAction(Engine *e, int action)
{
	if (e->qlen < QLEN)
		e->queue[(e->qhead + e->qlen++) % QLEN] = action;
}

/* Writes one byte of host data at the cursor. */
static void putByte(Engine *e, int b)
{
	if (b == 7) {
		queueAction(e, 1);
		return;
	} else if (b == 8) {
		if (e->col > 0)
			e->col--;
	} else if (b == 9) {
		e->col = (e->col | 7) + 1 < COLS ? (e->col | 7) + 1 : COLS - 1;
	} else if (b == 10) {
		lineFeed(e);
	} else if (b == 13) {
		e->col = 0;
	} else if ((b >= 0x20 && b < 0x7F) || b >= 0xA0) {
		e->screen[e->row * COLS + e->col] = (jchar) b;
		if (++e->col == COLS) {
			e->col = 0;
			lineFeed(e);
		}
	} else {
		return;
	}
	e->dirty = 1;
}

/* Parses host data; Telnet replies go to out (at most n + 2 bytes). Returns their length. */
static int parse(Engine *e, const unsigned char *p, int n, unsigned char *out)
{
	int o = 0;
	for (int i = 0; i < n; i++) {
		int b = p[i];
		switch (e->tn) {
		case T_DATA:
			if (b == 255 || b == 27)
				e->tn = b == 255 ? T_IAC : T_ESC;
			else
				putByte(e, b);
			break;
		case T_IAC:                          /* WILL 251, WONT 252, DO 253, DONT 254, SB 250 */
			e->tn = b >= 251 && b <= 254 ? T_OPT : b == 250 ? T_SB : T_DATA;
			e->tncmd = b;
			if (b == 255)
				putByte(e, 255);
			break;
		case T_OPT:
			out[o++] = 255;
			out[o++] = e->tncmd >= 253 ? 252 : 254;
			out[o++] = (unsigned char) b;
			e->tn = T_DATA;
			break;
		case T_SB:
			e->tn = b == 255 ? T_SBIAC : T_SB;
			break;
		case T_SBIAC:
			e->tn = b == 240 ? T_DATA : T_SB;
			break;
		case T_ESC:                          /* ESC [ starts a CSI; ESC intermediates final */
			e->tn = b == '[' ? T_CSI : b >= 0x20 && b <= 0x2F ? T_ESC : T_DATA;
			e->csilen = 0;
			break;
		case T_CSI:
			e->tn = b >= 0x40 && b <= 0x7E ? T_DATA : T_CSI;
			if (e->tn == T_DATA && e->csilen == 3 && memcmp(e->csi, "?25", 3) == 0
					&& (b == 'h' || b == 'l'))
				queueAction(e, b == 'h' ? 11 : 12);
			else if (e->tn == T_CSI && e->csilen < (int) sizeof(e->csi))
				e->csi[e->csilen++] = (char) b;
			break;
		}
	}
	return o;
}

/* Takes the proxy's reply line; returns the bytes used. *refused is set for a line other than
   OK; newId gets an id that the proxy named. */
static int takeReply(Engine *e, const unsigned char *p, int n, int *refused, char *newId)
{
	int i = 0;
	while (i < n && e->hs) {
		char c = (char) p[i++];
		if (c != '\n') {
			if (e->hslen < (int) sizeof(e->hsline) - 1)
				e->hsline[e->hslen++] = c;
			continue;
		}
		e->hs = 0;
		if (e->hslen > 0 && e->hsline[e->hslen - 1] == '\r')
			e->hslen--;
		e->hsline[e->hslen] = 0;
		if (strncmp(e->hsline, "OK", 2) != 0 || (e->hsline[2] && e->hsline[2] != ' ')) {
			*refused = 1;
		} else if (e->hsline[2] == ' ' && e->hsline[3]) {
			snprintf(e->tpid, sizeof(e->tpid), "%s", e->hsline + 3);
			strcpy(newId, e->tpid);
		}
	}
	return i;
}

static void saveSessionId(JNIEnv *env, jclass protocolJNI, int sid, Engine *e, const char *id)
{
	jmethodID m = (*env)->GetStaticMethodID(env, protocolJNI, "saveSessionIdString",
			"(IIIILjava/lang/String;Ljava/lang/String;BZ)V");
	if (m != NULL)
		(*env)->CallStaticVoidMethod(env, protocolJNI, m, sid, e->hostidx, e->tpidx, 0,
				(*env)->NewStringUTF(env, e->tpaddr), (*env)->NewStringUTF(env, id),
				(jbyte) e->tpdisc, JNI_TRUE);
	if ((*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env);
}

static jbyteArray newBytes(JNIEnv *env, const void *p, int n)
{
	jbyteArray a = (*env)->NewByteArray(env, n);
	if (a != NULL)
		(*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) p);
	return a;
}

/* Copies up to *len bytes of a Java array (*len becomes the count); the caller frees them. */
static unsigned char *copyBytes(JNIEnv *env, jbyteArray data, int *len)
{
	int size = data == NULL ? 0 : (*env)->GetArrayLength(env, data);
	*len = *len > size ? size : *len < 0 ? 0 : *len;
	unsigned char *p = malloc(*len + 1);
	if (p != NULL && *len > 0)
		(*env)->GetByteArrayRegion(env, data, 0, *len, (jbyte *) p);
	return p;
}

static void copyUTF(JNIEnv *env, jstring s, char *to, int size)
{
	const char *c = s == NULL ? NULL : (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(to, size, "%s", c == NULL ? "" : c);
	if (c != NULL)
		(*env)->ReleaseStringUTFChars(env, s, c);
}

/* ---- te.ndk.TelnetLibrary, terminal.TerminalEmulationActivity, te.licensing.Authorization */

JNIEXPORT void JNICALL Java_com_veltatia_te_ndk_TelnetLibrary_initialize(JNIEnv *env, jclass c)
{
	resetAll();
}

JNIEXPORT jboolean JNICALL Java_com_veltatia_terminal_TerminalEmulationActivity_initializeApplicationNative(
		JNIEnv *env, jobject obj, jstring externalPath) { return JNI_TRUE; }

JNIEXPORT void JNICALL Java_com_veltatia_terminal_TerminalEmulationActivity_uninitializeApplicationNative(
		JNIEnv *env, jobject obj) { }

JNIEXPORT void JNICALL Java_com_veltatia_te_licensing_Authorization_setAuthorization(JNIEnv *env,
		jobject obj, jboolean host, jboolean vt, jboolean web, jboolean speech)
{
	pthread_mutex_lock(&lock);
	memcpy(authFlags, (jboolean[]) {host, vt, web, speech}, sizeof(authFlags));
	pthread_mutex_unlock(&lock);
}

/* ---- te.config.EmulationParametersSync ---- */

#define SYNC(type, name) JNIEXPORT type JNICALL Java_com_veltatia_te_config_EmulationParametersSync_##name

static int findParam(Engine *e, const char *name)
{
	int i = 0;
	while (e != NULL && i < e->nparams && strcmp(e->keys[i], name) != 0)
		i++;
	return i;
}

/* The engine's value, else the global (-1) one, else the default, else "". */
SYNC(jstring, getEmulationParameter)(JNIEnv *env, jobject obj, jint engineId, jstring name)
{
	Engine *e = engine(engineId), *g = engine(-1);
	const char *v = NULL;
	char key[128];
	copyUTF(env, name, key, sizeof(key));
	pthread_mutex_lock(&lock);
	int i = findParam(e, key), j = findParam(g, key);
	if (e != NULL && i < e->nparams)
		v = e->vals[i];
	else if (j < g->nparams)
		v = g->vals[j];
	for (int k = 0; v == NULL && k < N(defaults); k++)
		if (strcmp(defaults[k][0], key) == 0)
			v = defaults[k][1];
	jstring result = (*env)->NewStringUTF(env, v == NULL ? "" : v);
	pthread_mutex_unlock(&lock);
	return result;
}

SYNC(jboolean, setEmulationParameter)(JNIEnv *env, jobject obj, jint engineId, jstring name,
		jstring value)
{
	Engine *e = engine(engineId);
	char key[128];
	const char *v = value == NULL ? NULL : (*env)->GetStringUTFChars(env, value, NULL);
	copyUTF(env, name, key, sizeof(key));
	pthread_mutex_lock(&lock);
	int i = findParam(e, key), ok = e != NULL && name != NULL && i < MAXPARAMS;
	if (ok && i < e->nparams)
		free(e->vals[i]);
	else if (ok)
		e->keys[e->nparams++] = strdup(key);
	if (ok)
		e->vals[i] = strdup(v == NULL ? "" : v);
	pthread_mutex_unlock(&lock);
	if (v != NULL)
		(*env)->ReleaseStringUTFChars(env, value, v);
	return ok ? JNI_TRUE : JNI_FALSE;
}

/* Rows "XXXX:text", 0-terminated and as wide as the longest; one row of width 0 when there are
   none (the caller reads the width from row 0 and skips a width of 0). */
SYNC(jobjectArray, getKeyMacros)(JNIEnv *env, jobject obj, jint engineId)
{
	Engine *e = engine(engineId);
	jclass byteArray = (*env)->FindClass(env, "[B");
	pthread_mutex_lock(&lock);
	int rows = e == NULL ? 0 : e->nmacros, width = 0;
	for (int i = 0; i < rows; i++)
		if ((int) strlen(e->macros[i]) >= width)
			width = strlen(e->macros[i]) + 1;
	jobjectArray result = byteArray == NULL ? NULL
			: (*env)->NewObjectArray(env, rows > 0 ? rows : 1, byteArray, NULL);
	for (int i = 0; result != NULL && i < (rows > 0 ? rows : 1); i++) {
		jbyteArray row = (*env)->NewByteArray(env, width);
		if (row != NULL && rows > 0)
			(*env)->SetByteArrayRegion(env, row, 0, strlen(e->macros[i]),
					(const jbyte *) e->macros[i]);
		(*env)->SetObjectArrayElement(env, result, i, row);
		(*env)->DeleteLocalRef(env, row);
	}
	pthread_mutex_unlock(&lock);
	return result;
}

/* Rows come as key low byte, key high byte, length, payload (an escape of 0xFF or more is the
   three bytes 0, low, high; rows may be null). They are kept as "XXXX:text" with "\\" for a
   backslash and "\XXXX" for a byte that is not printable ASCII: what buildMacroBytes reads. */
SYNC(void, setKeyMacros)(JNIEnv *env, jobject obj, jint engineId, jobjectArray rows)
{
	Engine *e = engine(engineId);
	int count = rows == NULL || e == NULL ? 0 : (*env)->GetArrayLength(env, rows);
	pthread_mutex_lock(&lock);
	while (e != NULL && e->nmacros > 0)
		free(e->macros[--e->nmacros]);
	for (int i = 0; i < count && e->nmacros < MAXMACROS; i++) {
		jbyteArray row = (jbyteArray) (*env)->GetObjectArrayElement(env, rows, i);
		int len = 1 << 20;
		unsigned char *p = row == NULL ? NULL : copyBytes(env, row, &len);
		char *text = p == NULL || len < 3 ? NULL : malloc(6 + 5 * (len - 3) + 1);
		if (text != NULL) {
			int t = sprintf(text, "%04X:", p[0] | p[1] << 8);
			for (int j = 3; j < len; j++) {
				if (p[j] == 0 && j + 2 < len) {
					t += sprintf(text + t, "\\%04X", p[j + 1] | p[j + 2] << 8);
					j += 2;
				} else if (p[j] == '\\') {
					t += sprintf(text + t, "\\\\");
				} else if (p[j] < 32 || p[j] >= 127) {
					t += sprintf(text + t, "\\%04X", p[j]);
				} else {
					text[t++] = (char) p[j];
				}
			}
			text[t] = 0;
			e->macros[e->nmacros++] = text;
		}
		free(p);
		if (row != NULL)
			(*env)->DeleteLocalRef(env, row);
	}
	pthread_mutex_unlock(&lock);
}

/* ---- te.config.HostProfile ---- */

/* isGrouped: an IBM (5250/3270) type asks for the EBCDIC pages, else the ANSI/OEM pages.
   The second flag is set for the 5555 and VT types, which also take the double-byte pages. */
JNIEXPORT jintArray JNICALL Java_com_veltatia_te_config_HostProfile_getServerLanguagesNative(
		JNIEnv *env, jclass cls, jboolean isGrouped, jboolean orderByServerId)
{
	const int *single = isGrouped ? ibmPages : ansiPages;
	const int *wide = isGrouped ? ibmDoubleBytePages : ansiMultiBytePages;
	int ns = isGrouped ? N(ibmPages) : N(ansiPages);
	int nw = !orderByServerId ? 0 : isGrouped ? N(ibmDoubleBytePages) : N(ansiMultiBytePages);
	jintArray result = (*env)->NewIntArray(env, ns + nw);
	if (result != NULL) {
		(*env)->SetIntArrayRegion(env, result, 0, ns, single);
		(*env)->SetIntArrayRegion(env, result, ns, nw, wide);
	}
	return result;
}

/* mode 1 (POST_CONVERSION, to store): every UTF-16 unit XOR the key name's units, as 4 hex
   digits. mode 0 (PRE_CONVERSION, on load) reads that back; other text comes back as it is. */
JNIEXPORT jstring JNICALL Java_com_veltatia_te_config_HostProfile_encryptDecryptPasswordNative(
		JNIEnv *env, jclass cls, jstring text, jstring keyName, jint mode)
{
	int n = text == NULL ? 0 : (*env)->GetStringLength(env, text);
	int kn = keyName == NULL ? 0 : (*env)->GetStringLength(env, keyName), ok = n % 4 == 0;
	jchar *t = malloc((n + 1) * sizeof(jchar)), *k = malloc((kn + 1) * sizeof(jchar));
	jchar *out = malloc((4 * n + 1) * sizeof(jchar));
	jstring result = text;
	if (text != NULL && t != NULL && k != NULL && out != NULL) {
		(*env)->GetStringRegion(env, text, 0, n, t);
		if (kn > 0)
			(*env)->GetStringRegion(env, keyName, 0, kn, k);
		for (int i = 0; mode == 1 && i < n; i++) {
			int v = (t[i] ^ (kn > 0 ? k[i % kn] : 0)) & 0xFFFF;
			for (int j = 0; j < 4; j++)
				out[4 * i + j] = "0123456789ABCDEF"[(v >> (12 - 4 * j)) & 15];
		}
		for (int i = 0; mode != 1 && ok && i < n / 4; i++) {
			int v = 0;
			for (int j = 0; j < 4; j++) {
				jchar c = t[4 * i + j];
				int d = c >= '0' && c <= '9' ? c - '0' : c >= 'A' && c <= 'F' ? c - 'A' + 10
						: c >= 'a' && c <= 'f' ? c - 'a' + 10 : -1;
				ok = ok && d >= 0;
				v = v * 16 + d;
			}
			out[i] = (jchar) (v ^ (kn > 0 ? k[i % kn] : 0));
		}
		if (mode == 1 || ok)
			result = (*env)->NewString(env, out, mode == 1 ? 4 * n : n / 4);
	}
	free(t);
	free(k);
	free(out);
	return result;
}

/* ---- te.protocol.ProtocolJNI (static). The callers pass the session id where the names say
   otherwise: processByteStream(data, numBytes, sessionId, session),
   processReturnedHandshake(data, numBytes, sessionId), getTermProxyHandshake(sessionId). */

#define PROTOCOL(type, name) JNIEXPORT type JNICALL Java_com_veltatia_te_protocol_ProtocolJNI_##name

PROTOCOL(jint, processReturnedHandshakeNative)(JNIEnv *env, jclass cls, jbyteArray data,
		jint numBytes, jint sessionId)
{
	Engine *e = engine(sessionId);
	int n = numBytes, refused = 0, result = -1;
	char newId[64] = "";
	unsigned char *p = copyBytes(env, data, &n);
	if (e != NULL && p != NULL) {
		pthread_mutex_lock(&lock);
		int used = takeReply(e, p, n, &refused, newId);
		result = refused ? -1 : e->hs ? 0 : n - used;
		pthread_mutex_unlock(&lock);
	}
	free(p);
	if (newId[0])
		saveSessionId(env, cls, sessionId, e, newId);
	return result;
}

PROTOCOL(void, setRetryDevNameNative)(JNIEnv *env, jclass cls, jint sessionId) { }

/* Returns the Telnet replies for the host, or null. */
PROTOCOL(jbyteArray, processByteStreamNative)(JNIEnv *env, jclass cls, jbyteArray data,
		jint numBytes, jint sessionId, jobject session)
{
	Engine *e = engine(sessionId);
	int n = numBytes, refused = 0, used = 0, o = 0;
	char newId[64] = "";
	unsigned char *p = copyBytes(env, data, &n), *out = malloc(n + 3);
	if (e != NULL && p != NULL && out != NULL) {
		pthread_mutex_lock(&lock);
		if (e->hs)   /* the rest of a proxy reply line that came split */
			used = takeReply(e, p, n, &refused, newId);
		o = parse(e, p + used, n - used, out);
		pthread_mutex_unlock(&lock);
	}
	jbyteArray result = o > 0 ? newBytes(env, out, o) : NULL;
	free(p);
	free(out);
	if (newId[0])
		saveSessionId(env, cls, sessionId, e, newId);
	return result;
}

PROTOCOL(jbyteArray, getTermProxyHandshakeNative)(JNIEnv *env, jclass cls, jint sessionId)
{
	Engine *e = engine(sessionId);
	char line[400];
	int n = 0;
	pthread_mutex_lock(&lock);
	if (e != NULL && e->tp) {
		n = snprintf(line, sizeof(line), "TERMPROXY %s %d %s %d\n", e->tpid[0] ? e->tpid : "-",
				e->hostidx, e->host[0] ? e->host : "-", e->hostport);
		e->hs = 1;
		e->hslen = 0;
	}
	pthread_mutex_unlock(&lock);
	return n > 0 ? newBytes(env, line, n) : NULL;
}

/* ---- te.session.Session (instance methods) ---- */

#define SESSION(type, name) JNIEXPORT type JNICALL Java_com_veltatia_te_session_Session_##name

SESSION(jboolean, createNewSessionNative)(JNIEnv *env, jobject obj, jint sid, jobject profile)
{
	Engine *e = engine(sid);
	pthread_mutex_lock(&lock);
	if (e != NULL)
		clearScreen(e);
	pthread_mutex_unlock(&lock);
	return e != NULL;
}

SESSION(jboolean, createNewTermProxySessionNative)(JNIEnv *env, jobject obj, jint sid,
		jint hostIndex, jint tpIndex, jobject profile, jstring id, jstring tpAddress, jint tpPort,
		jint tpDisconnect, jstring tpSuspend, jboolean tpUseKey, jstring tpKey)
{
	Engine *e = engine(sid);
	char host[128] = "", tpid[64], tpaddr[128];
	int port = 0;
	if (profile != NULL) {   /* where the proxy relays to: the profile's address and port */
		jclass c = (*env)->GetObjectClass(env, profile);
		jmethodID a = (*env)->GetMethodID(env, c, "getEffectiveAddress", "()Ljava/lang/String;");
		jmethodID p = a == NULL ? NULL : (*env)->GetMethodID(env, c, "getPort", "()I");
		jstring address = p == NULL ? NULL : (jstring) (*env)->CallObjectMethod(env, profile, a);
		if (!(*env)->ExceptionCheck(env)) {
			copyUTF(env, address, host, sizeof(host));
			port = (*env)->CallIntMethod(env, profile, p);
		}
		if ((*env)->ExceptionCheck(env))
			(*env)->ExceptionClear(env);
	}
	copyUTF(env, id, tpid, sizeof(tpid));
	copyUTF(env, tpAddress, tpaddr, sizeof(tpaddr));
	pthread_mutex_lock(&lock);
	if (e != NULL) {
		clearScreen(e);
		e->tp = 1;
		e->hostidx = hostIndex;
		e->tpidx = tpIndex;
		e->tpdisc = tpDisconnect;
		e->hostport = port;
		strcpy(e->host, host);
		strcpy(e->tpid, tpid);
		strcpy(e->tpaddr, tpaddr);
	}
	pthread_mutex_unlock(&lock);
	return e != NULL;
}

SESSION(void, setSessionActiveNative)(JNIEnv *env, jobject obj, jint sid, jboolean active)
{
	Engine *e = engine(sid);
	pthread_mutex_lock(&lock);
	if (e != NULL)
		e->active = active;
	pthread_mutex_unlock(&lock);
}

SESSION(jcharArray, getScreenBufferNative)(JNIEnv *env, jobject obj, jint sid)
{
	Engine *e = engine(sid);
	jcharArray result = e == NULL ? NULL : (*env)->NewCharArray(env, CELLS);
	pthread_mutex_lock(&lock);
	if (result != NULL)
		(*env)->SetCharArrayRegion(env, result, 0, CELLS, e->screen);
	pthread_mutex_unlock(&lock);
	return result;
}

SESSION(jintArray, getAttrBufferNative)(JNIEnv *env, jobject obj, jint sid)
{
	jint attrs[CELLS];
	jintArray result = (*env)->NewIntArray(env, CELLS);
	for (int i = 0; i < CELLS; i++)
		attrs[i] = 0x00020002;   /* the standard attribute */
	if (result != NULL)
		(*env)->SetIntArrayRegion(env, result, 0, CELLS, attrs);
	return result;
}

SESSION(jintArray, getCursorPositionNative)(JNIEnv *env, jobject obj, jint sid)
{
	Engine *e = engine(sid);
	jintArray result = e == NULL ? NULL : (*env)->NewIntArray(env, 2);
	pthread_mutex_lock(&lock);
	if (result != NULL)
		(*env)->SetIntArrayRegion(env, result, 0, 2, (jint[]) {e->row, e->col});
	pthread_mutex_unlock(&lock);
	return result;
}

/* Returns and clears the dirty flag. */
SESSION(jboolean, detectScreenUpdateNative)(JNIEnv *env, jobject obj, jint sid)
{
	Engine *e = engine(sid);
	int dirty = 0;
	pthread_mutex_lock(&lock);
	if (e != NULL) {
		dirty = e->dirty;
		e->dirty = 0;
	}
	pthread_mutex_unlock(&lock);
	return dirty ? JNI_TRUE : JNI_FALSE;
}

SESSION(jboolean, detectMessageFromHostNative)(JNIEnv *env, jobject o, jint s) { return JNI_FALSE; }
SESSION(jstring, getMessageFromHostNative)(JNIEnv *env, jobject o, jint s)
{
	return (*env)->NewStringUTF(env, "");
}

SESSION(jboolean, detectMessageFromEmulatorNative)(JNIEnv *env, jobject obj, jint sid)
{
	Engine *e = engine(sid);
	pthread_mutex_lock(&lock);
	int pending = e != NULL && e->message != 0;
	pthread_mutex_unlock(&lock);
	return pending ? JNI_TRUE : JNI_FALSE;
}

/* Returns and clears the pending message id ("" for none). */
SESSION(jstring, getMessageIdFromEmulatorNative)(JNIEnv *env, jobject obj, jint sid)
{
	Engine *e = engine(sid);
	char id[16] = "";
	pthread_mutex_lock(&lock);
	if (e != NULL && e->message != 0)
		snprintf(id, sizeof(id), "%d", e->message);
	if (e != NULL)
		e->message = 0;
	pthread_mutex_unlock(&lock);
	return (*env)->NewStringUTF(env, id);
}
SESSION(jint, getDefaultCodePageNative)(JNIEnv *env, jobject o, jint s, jint codePage)
{
	return codePage > 0 ? codePage : 28591;   /* ISO-8859-1 */
}
SESSION(jboolean, cursorIsOnEntryFieldNative)(JNIEnv *env, jobject o, jint s) { return JNI_TRUE; }
SESSION(jboolean, isLocalFunctionKeyNative)(JNIEnv *env, jobject o, jint s, jint k) { return 0; }
SESSION(jbyteArray, disconnectSessionNative)(JNIEnv *env, jobject o, jint s) { return NULL; }
SESSION(jint, GetBeepFrequency)(JNIEnv *env, jobject o, jint s) { return 1000; }
SESSION(jint, GetBeepDuration)(JNIEnv *env, jobject o, jint s) { return 100; }
SESSION(jint, GetBeepVolume)(JNIEnv *env, jobject o, jint s) { return 50; }
SESSION(jintArray, GetNextDisplayChar)(JNIEnv *env, jobject o, jint s) { return NULL; }

/* The text of engine e's macro for key, after "XXXX:", or NULL. */
static const char *findMacro(Engine *e, int key)
{
	char prefix[8];
	snprintf(prefix, sizeof(prefix), "%04X:", key);
	for (int i = 0; e != NULL && key >= 0 && key <= 0xFFFF && i < e->nmacros; i++)
		if (strncmp(e->macros[i], prefix, 5) == 0)
			return e->macros[i] + 5;
	return NULL;
}

SESSION(jbyteArray, processKeyboardInputNative)(JNIEnv *env, jobject obj, jint sid, jint key)
{
	Engine *e = engine(sid);
	unsigned char b = (unsigned char) key, *out = NULL;
	int n = 0;
	if (key >= 0 && key < 256)
		return newBytes(env, &b, 1);
	pthread_mutex_lock(&lock);
	const char *m = findMacro(e, key);
	if (m == NULL)
		m = findMacro(engine(-1), key);
	if (m == NULL && e != NULL)
		e->message = 1;
	else if (m != NULL && (out = malloc(strlen(m) + 1)) != NULL)
		for (; *m; m++) {
			char hex[5] = "";
			if (m[0] == '\\' && m[1] == '\\') {
				out[n++] = *m++;
			} else if (m[0] == '\\' && strlen(m) >= 5) {
				memcpy(hex, m + 1, 4);
				int v = (int) strtol(hex, NULL, 16);
				if (v < 256)
					out[n++] = (unsigned char) v;
				m += 4;
			} else {
				out[n++] = (unsigned char) *m;
			}
		}
	pthread_mutex_unlock(&lock);
	jbyteArray result = n > 0 ? newBytes(env, out, n) : NULL;
	free(out);
	return result;
}

/* Sends the scanned data (chars below 256 as bytes, others as '?') and CR. */
SESSION(jbyteArray, processScannerInputNative)(JNIEnv *env, jobject obj, jint sid, jstring tag,
		jstring data)
{
	int n = data == NULL ? 0 : (*env)->GetStringLength(env, data);
	jchar *c = malloc((n + 1) * sizeof(jchar));
	unsigned char *b = malloc(n + 1);
	jbyteArray result = NULL;
	if (data != NULL && c != NULL && b != NULL) {
		(*env)->GetStringRegion(env, data, 0, n, c);
		for (int i = 0; i < n; i++)
			b[i] = c[i] < 256 ? (unsigned char) c[i] : '?';
		b[n] = '\r';
		result = newBytes(env, b, n + 1);
	}
	free(c);
	free(b);
	return result;
}

SESSION(jbyteArray, processScreenTapNative)(JNIEnv *env, jobject obj, jint sid, jint row, jint col)
{
	Engine *e = engine(sid);
	pthread_mutex_lock(&lock);
	if (e != NULL && row >= 0 && row < ROWS && col >= 0 && col < COLS) {
		e->row = row;
		e->col = col;
		e->dirty = 1;
	}
	pthread_mutex_unlock(&lock);
	return NULL;
}

SESSION(jint, GetNextPendingAction)(JNIEnv *env, jobject obj, jint sid)
{
	Engine *e = engine(sid);
	int action = 0;
	pthread_mutex_lock(&lock);
	if (e != NULL && e->qlen > 0) {
		action = e->queue[e->qhead];
		e->qhead = (e->qhead + 1) % QLEN;
		e->qlen--;
	}
	pthread_mutex_unlock(&lock);
	return action;
}
