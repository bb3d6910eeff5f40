/*
 * Stand-in for the native engine library libloader.so (the JNI side of com.rensabex). The engine,
 * its renderer and the GL device are not rebuilt: this keeps a plain object table so that the Java
 * code runs. Every create gives a fresh handle (id << 32) | slot; setters store what getters read
 * back (position, rotation, scale, size, visibility, name, children); GLSettings returns the
 * viewport it was given; NativeTime is a real millisecond clock; Interface picks the pickable
 * flat objects under a point and hands touches to the controls' callbacks. A text object is as
 * wide and high as its text at its font size. Object3d.load reads a placeholder model: plain
 * text under the FS root, one node a line, two spaces of indent a level, then the node's name.
 * A screenshot is a one-colour PNG of the viewport's size. Nothing is drawn.
 * The calls that keep no state are in natives.c.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

typedef struct {
	jint id;
	int flat, parent, nchild, capchild;
	int *child;
	char *name, *text;
	float textSize;
	float pos[3], rot[3], scale[3];
	jboolean visible, pickable, renderable, ignoreZ;
	int rotOrder, touchPriority, userId;
	float w, h, bx, by;
	float target[3], up[3];
	float fovy, znear, zfar, vw, vh;
	float scrollX, scrollY;
	int ctlTarget, ctlScroll;
	jobject callback;
	int ncontrol, capcontrol;
	int *control;
	int bound[64];
} obj;

static obj *objs;
static int nobjs = 1, capobjs;
static jint next_id = 1;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static float screen_w = 1280, screen_h = 720;
static char *root;

#define P(slot) ((jlong) objs[slot].id << 32 | (jlong) (slot))
#define OK(slot) ((slot) > 0 && (slot) < nobjs)

jlong obj_new(int flat) {
	pthread_mutex_lock(&lock);
	if (nobjs >= capobjs) {
		capobjs = capobjs ? capobjs * 2 : 1024;
		objs = realloc(objs, capobjs * sizeof(obj));
	}
	int s = nobjs++;
	obj *o = &objs[s];
	memset(o, 0, sizeof(obj));
	o->id = next_id++;
	o->flat = flat;
	o->scale[0] = o->scale[1] = o->scale[2] = 1;
	o->visible = o->renderable = JNI_TRUE;
	o->up[1] = 1;
	jlong r = P(s);
	pthread_mutex_unlock(&lock);
	return r;
}

static void detach(int s) {
	int p = objs[s].parent;
	if (!OK(p)) return;
	obj *o = &objs[p];
	for (int i = 0; i < o->nchild; i++)
		if (o->child[i] == s) {
			memmove(o->child + i, o->child + i + 1, (o->nchild - i - 1) * sizeof(int));
			o->nchild--;
			break;
		}
	objs[s].parent = 0;
}

static void add(int **list, int *n, int *cap, int v) {
	if (*n == *cap) {
		*cap = *cap ? *cap * 2 : 8;
		*list = realloc(*list, *cap * sizeof(int));
	}
	(*list)[(*n)++] = v;
}

/* Global position: the positions of the object and its parents added up. */
static void gpos(int s, float *g) {
	g[0] = g[1] = g[2] = 0;
	for (; OK(s); s = objs[s].parent)
		for (int i = 0; i < 3; i++) g[i] += objs[s].pos[i];
}

static int shown(int s) {
	for (; OK(s); s = objs[s].parent)
		if (!objs[s].visible) return 0;
	return 1;
}

/* Screen pixels to GL units: the screen spans -GLWidth..GLWidth and -1..1 (y up). */
static void to_gl(float x, float y, float *g) {
	g[0] = (2 * x / screen_w - 1) * screen_w / screen_h;
	g[1] = 1 - 2 * y / screen_h;
}

/* Point relative to a flat object: -1..1 across it. */
static void rel(int s, const float *gl, float *r) {
	obj *o = &objs[s];
	float g[3];
	gpos(s, g);
	r[0] = o->w ? (gl[0] - (g[0] - o->bx * o->w)) / o->w * 2 - 1 : 0;
	r[1] = o->h ? (gl[1] - (g[1] - o->by * o->h)) / o->h * 2 - 1 : 0;
}

static int hit(int s, const float *gl) {
	float r[2];
	if (!objs[s].flat || !shown(s)) return 0;
	rel(s, gl, r);
	return objs[s].w > 0 && objs[s].h > 0 && r[0] >= -1 && r[0] <= 1 && r[1] >= -1 && r[1] <= 1;
}

/* The topmost (highest z, then last drawn) pickable flat object under the point. */
static void pick(int s, const float *gl, int *best, float *bestz) {
	if (!objs[s].visible) return;
	if (objs[s].pickable && hit(s, gl)) {
		float g[3];
		gpos(s, g);
		if (!*best || g[2] >= *bestz) { *best = s; *bestz = g[2]; }
	}
	for (int i = 0; i < objs[s].nchild; i++) pick(objs[s].child[i], gl, best, bestz);
}

static void put2(JNIEnv *env, jfloatArray a, const float *v) {
	if (a && (*env)->GetArrayLength(env, a) >= 2) (*env)->SetFloatArrayRegion(env, a, 0, 2, v);
}

#define J(cls, m) JNICALL Java_com_rensabex_##cls##_##m
#define GET(cls, m, type, expr) JNIEXPORT type J(cls, m)(JNIEnv *env, jclass c, jint p) { \
	pthread_mutex_lock(&lock); type r = OK(p) ? (type) (objs[p].expr) : 0; pthread_mutex_unlock(&lock); return r; }
#define SET(cls, m, type, expr) JNIEXPORT void J(cls, m)(JNIEnv *env, jclass c, jint p, type v) { \
	pthread_mutex_lock(&lock); if (OK(p)) objs[p].expr = v; pthread_mutex_unlock(&lock); }
#define SET3(cls, m, f) JNIEXPORT void J(cls, m)(JNIEnv *env, jclass c, jint p, jfloat x, jfloat y, jfloat z) { \
	pthread_mutex_lock(&lock); if (OK(p)) { objs[p].f[0] = x; objs[p].f[1] = y; objs[p].f[2] = z; } pthread_mutex_unlock(&lock); }

/* loader */
JNIEXPORT jboolean J(loader_Loader, isSupportARMv7)(JNIEnv *env, jclass c) { return JNI_FALSE; }
JNIEXPORT jstring J(loader_Loader, getPlatformLibrary)(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, "loader"); }

/* handles */
JNIEXPORT jlong J(core_NativeObject, nHold)(JNIEnv *env, jclass c, jint p) {
	pthread_mutex_lock(&lock); jlong r = OK(p) ? P(p) : p; pthread_mutex_unlock(&lock); return r;
}
JNIEXPORT jlong J(core_CoreObject, nGetUnique)(JNIEnv *env, jclass c, jlong p) {
	pthread_mutex_lock(&lock); jlong r = OK((int) p) ? objs[(int) p].id : 0; pthread_mutex_unlock(&lock); return r;
}

/* time */
JNIEXPORT jint J(core_NativeTime, msec)(JNIEnv *env, jclass c) {
	struct timespec t;
	clock_gettime(CLOCK_MONOTONIC, &t);
	return (jint) (((long long) t.tv_sec * 1000 + t.tv_nsec / 1000000) % 1024000);
}
JNIEXPORT jint J(core_NativeTime, nsec)(JNIEnv *env, jclass c) {
	struct timespec t;
	clock_gettime(CLOCK_MONOTONIC, &t);
	return (jint) ((long long) t.tv_sec * 1000000000 + t.tv_nsec);
}

/* GLSettings */
JNIEXPORT void J(glsettings_GLSettings, setViewportResolution)(JNIEnv *env, jclass c, jint w, jint h) {
	if (w > 0 && h > 0) { screen_w = w; screen_h = h; }
}
JNIEXPORT jfloat J(glsettings_GLSettings, getGLWidth)(JNIEnv *env, jclass c) { return screen_w / screen_h; }
JNIEXPORT jfloat J(glsettings_GLSettings, getGLHeight)(JNIEnv *env, jclass c) { return 1; }
JNIEXPORT jfloat J(glsettings_GLSettings, getScreenWidth)(JNIEnv *env, jclass c) { return screen_w; }
JNIEXPORT jfloat J(glsettings_GLSettings, getScreenHeight)(JNIEnv *env, jclass c) { return screen_h; }
JNIEXPORT void J(glsettings_GLSettings, nGetScreenCoord)(JNIEnv *env, jclass c, jfloatArray a, jfloat x, jfloat y) {
	float g[2];
	to_gl(x, y, g);
	put2(env, a, g);
}

/* Object3d */
JNIEXPORT void J(core_Object3d, nAddChild)(JNIEnv *env, jclass c, jint p, jint ch) {
	pthread_mutex_lock(&lock);
	if (OK(p) && OK(ch) && p != ch) {
		detach(ch);
		add(&objs[p].child, &objs[p].nchild, &objs[p].capchild, ch);
		objs[ch].parent = p;
	}
	pthread_mutex_unlock(&lock);
}
JNIEXPORT void J(core_Object3d, nRemoveChild)(JNIEnv *env, jclass c, jint p, jint ch) {
	pthread_mutex_lock(&lock); if (OK(ch) && objs[ch].parent == p) detach(ch); pthread_mutex_unlock(&lock);
}
JNIEXPORT void J(core_Object3d, nRemove)(JNIEnv *env, jclass c, jint p) {
	pthread_mutex_lock(&lock); if (OK(p)) detach(p); pthread_mutex_unlock(&lock);
}
JNIEXPORT void J(core_Object3d, nRemoveAllChild)(JNIEnv *env, jclass c, jint p) {
	pthread_mutex_lock(&lock);
	if (OK(p)) while (objs[p].nchild) detach(objs[p].child[0]);
	pthread_mutex_unlock(&lock);
}
GET(core_Object3d, nChildsCount, jint, nchild)
JNIEXPORT jlong J(core_Object3d, nGetChild)(JNIEnv *env, jclass c, jint p, jint i) {
	pthread_mutex_lock(&lock);
	jlong r = OK(p) && i >= 0 && i < objs[p].nchild ? P(objs[p].child[i]) : 0;
	pthread_mutex_unlock(&lock);
	return r;
}
JNIEXPORT void J(core_Object3d, nSetName)(JNIEnv *env, jclass c, jint p, jstring name) {
	const char *s = name ? (*env)->GetStringUTFChars(env, name, NULL) : NULL;
	pthread_mutex_lock(&lock);
	if (OK(p)) { free(objs[p].name); objs[p].name = s ? strdup(s) : NULL; }
	pthread_mutex_unlock(&lock);
	if (s) (*env)->ReleaseStringUTFChars(env, name, s);
}
JNIEXPORT jstring J(core_Object3d, nGetName)(JNIEnv *env, jclass c, jint p) {
	pthread_mutex_lock(&lock);
	char *s = OK(p) && objs[p].name ? strdup(objs[p].name) : NULL;
	pthread_mutex_unlock(&lock);
	jstring r = s ? (*env)->NewStringUTF(env, s) : NULL;
	free(s);
	return r;
}
static void fill_xyz(JNIEnv *env, jobject v, const float *g) {
	jclass k = (*env)->GetObjectClass(env, v);
	(*env)->SetFloatField(env, v, (*env)->GetFieldID(env, k, "x", "F"), g[0]);
	(*env)->SetFloatField(env, v, (*env)->GetFieldID(env, k, "y", "F"), g[1]);
	(*env)->SetFloatField(env, v, (*env)->GetFieldID(env, k, "z", "F"), g[2]);
}
JNIEXPORT jobject J(core_Object3d, nGetGPosition)(JNIEnv *env, jclass c, jint p) {
	float g[3];
	pthread_mutex_lock(&lock); gpos(p, g); pthread_mutex_unlock(&lock);
	jclass k = (*env)->FindClass(env, "com/rensabex/stdtypes/vec3");
	jobject v = (*env)->NewObject(env, k, (*env)->GetMethodID(env, k, "<init>", "()V"));
	if (v) fill_xyz(env, v, g);
	return v;
}
JNIEXPORT void J(core_Object3d, nGetGPosition2)(JNIEnv *env, jclass c, jint p, jobject v) {
	float g[3];
	pthread_mutex_lock(&lock); gpos(p, g); pthread_mutex_unlock(&lock);
	if (v) fill_xyz(env, v, g);
}
SET3(core_Object3d, nSetPosition, pos)
SET(core_Object3d, nSetPositionX, jfloat, pos[0])
SET(core_Object3d, nSetPositionY, jfloat, pos[1])
SET(core_Object3d, nSetPositionZ, jfloat, pos[2])
GET(core_Object3d, nGetPositionX, jfloat, pos[0])
GET(core_Object3d, nGetPositionY, jfloat, pos[1])
GET(core_Object3d, nGetPositionZ, jfloat, pos[2])
SET3(core_Object3d, nSetRotation, rot)
SET(core_Object3d, nSetRotationX, jfloat, rot[0])
SET(core_Object3d, nSetRotationY, jfloat, rot[1])
SET(core_Object3d, nSetRotationZ, jfloat, rot[2])
GET(core_Object3d, nGetRotationX, jfloat, rot[0])
GET(core_Object3d, nGetRotationY, jfloat, rot[1])
GET(core_Object3d, nGetRotationZ, jfloat, rot[2])
SET3(core_Object3d, nSetScale, scale)
SET(core_Object3d, nSetScaleX, jfloat, scale[0])
SET(core_Object3d, nSetScaleY, jfloat, scale[1])
SET(core_Object3d, nSetScaleZ, jfloat, scale[2])
GET(core_Object3d, nGetScaleX, jfloat, scale[0])
GET(core_Object3d, nGetScaleY, jfloat, scale[1])
GET(core_Object3d, nGetScaleZ, jfloat, scale[2])
SET(core_Object3d, nSetVisible, jboolean, visible)
GET(core_Object3d, nIsVisible, jboolean, visible)
SET(core_Object3d, nSetPickable, jboolean, pickable)
GET(core_Object3d, nGetPickable, jboolean, pickable)
SET(core_Object3d, nSetRenderable, jboolean, renderable)
GET(core_Object3d, nIsRenderable, jboolean, renderable)
SET(core_Object3d, nSetIgnoreZ, jboolean, ignoreZ)
GET(core_Object3d, nIsIgnoreZ, jboolean, ignoreZ)
SET(core_Object3d, nSetRotOrder, jint, rotOrder)
GET(core_Object3d, nGetRotOrder, jint, rotOrder)

/* FlatObject */
JNIEXPORT void J(core_FlatObject, nSetSize)(JNIEnv *env, jclass c, jint p, jfloat w, jfloat h) {
	pthread_mutex_lock(&lock); if (OK(p)) { objs[p].w = w; objs[p].h = h; } pthread_mutex_unlock(&lock);
}
JNIEXPORT void J(core_FlatObject, nSetBasePoint)(JNIEnv *env, jclass c, jint p, jfloat x, jfloat y) {
	pthread_mutex_lock(&lock); if (OK(p)) { objs[p].bx = x; objs[p].by = y; } pthread_mutex_unlock(&lock);
}
SET(core_FlatObject, nSetWidth, jfloat, w)
SET(core_FlatObject, nSetHeight, jfloat, h)
GET(core_FlatObject, nGetWidth, jfloat, w)
GET(core_FlatObject, nGetHeight, jfloat, h)
SET(core_FlatObject, nSetTouchPriority, jint, touchPriority)
GET(core_FlatObject, nGetTouchPriority, jint, touchPriority)

/* Camera */
SET3(core_Camera, nSetTarget, target)
SET(core_Camera, nSetTargetX, jfloat, target[0])
SET(core_Camera, nSetTargetY, jfloat, target[1])
SET(core_Camera, nSetTargetZ, jfloat, target[2])
GET(core_Camera, nGetTargetX, jfloat, target[0])
GET(core_Camera, nGetTargetY, jfloat, target[1])
GET(core_Camera, nGetTargetZ, jfloat, target[2])
SET3(core_Camera, nSetUp, up)
SET(core_Camera, nSetUpX, jfloat, up[0])
SET(core_Camera, nSetUpY, jfloat, up[1])
SET(core_Camera, nSetUpZ, jfloat, up[2])
GET(core_Camera, nGetUpX, jfloat, up[0])
GET(core_Camera, nGetUpY, jfloat, up[1])
GET(core_Camera, nGetUpZ, jfloat, up[2])

/* ProjectedVolume */
#define VOL(fovy_, znear_, zfar_, w_, h_) pthread_mutex_lock(&lock); \
	if (OK(p)) { obj *o = &objs[p]; o->fovy = fovy_; o->znear = znear_; o->zfar = zfar_; o->vw = w_; o->vh = h_; } \
	pthread_mutex_unlock(&lock);
JNIEXPORT void J(core_ProjectedVolume, nSetPrespectiveProjection)(JNIEnv *env, jclass c, jint p, jfloat fovy, jfloat aspect, jfloat zfar) {
	VOL(fovy, 1, zfar, 0, 0)
}
JNIEXPORT void J(core_ProjectedVolume, nSetPrespectiveProjection2)(JNIEnv *env, jclass c, jint p, jfloat fovy, jfloat aspect, jfloat znear, jfloat zfar) {
	VOL(fovy, znear, zfar, 0, 0)
}
JNIEXPORT void J(core_ProjectedVolume, nSetOrthographicProjection)(JNIEnv *env, jclass c, jint p, jfloat l, jfloat r, jfloat b, jfloat t) {
	VOL(0, 0, 0, r - l, t - b)
}
JNIEXPORT void J(core_ProjectedVolume, nSetOrthographicProjectionH)(JNIEnv *env, jclass c, jint p, jfloat h, jfloat w, jfloat zfar) {
	VOL(0, 0, zfar, w, h)
}
GET(core_ProjectedVolume, nGetFovy, jfloat, fovy)
GET(core_ProjectedVolume, nGetZnear, jfloat, znear)
GET(core_ProjectedVolume, nGetZfar, jfloat, zfar)
GET(core_ProjectedVolume, nGetWidth, jfloat, vw)
GET(core_ProjectedVolume, nGetHeight, jfloat, vh)

/* ScrollSurface */
SET(input_ScrollSurface, nSetScrollX, jfloat, scrollX)
SET(input_ScrollSurface, nSetScrollY, jfloat, scrollY)
GET(input_ScrollSurface, nGetScrollX, jfloat, scrollX)
GET(input_ScrollSurface, nGetScrollY, jfloat, scrollY)
GET(input_ScrollSurface, nGetWindowWidth, jfloat, w)
GET(input_ScrollSurface, nGetWindowHeight, jfloat, h)
JNIEXPORT void J(input_ScrollSurface, nSetScrollPosition)(JNIEnv *env, jclass c, jint p, jfloat x, jfloat y) {
	pthread_mutex_lock(&lock); if (OK(p)) { objs[p].scrollX = x; objs[p].scrollY = y; } pthread_mutex_unlock(&lock);
}

/* controls */
SET(input_FlatTouchControl, nSetTarget, jint, ctlTarget)
SET(input_ScrollControl, nSetScroll, jint, ctlScroll)
JNIEXPORT jlong J(input_FlatTouchControl, nGetTarget)(JNIEnv *env, jclass c, jint p) {
	pthread_mutex_lock(&lock); jlong r = OK(p) && OK(objs[p].ctlTarget) ? P(objs[p].ctlTarget) : 0; pthread_mutex_unlock(&lock); return r;
}
JNIEXPORT jlong J(input_ScrollControl, nGetScroll)(JNIEnv *env, jclass c, jint p) {
	pthread_mutex_lock(&lock); jlong r = OK(p) && OK(objs[p].ctlScroll) ? P(objs[p].ctlScroll) : 0; pthread_mutex_unlock(&lock); return r;
}
JNIEXPORT void J(input_ButtonControl, nUseUserId)(JNIEnv *env, jclass c, jint p, jboolean use, jint id) {
	pthread_mutex_lock(&lock); if (OK(p)) objs[p].userId = use ? id : 0; pthread_mutex_unlock(&lock);
}
GET(input_ButtonControl, nGetUserId, jint, userId)
static void set_callback(JNIEnv *env, jint p, jobject cb) {
	jobject g = cb ? (*env)->NewGlobalRef(env, cb) : NULL, old = NULL;
	pthread_mutex_lock(&lock);
	if (OK(p)) { old = objs[p].callback; objs[p].callback = g; } else old = g;
	pthread_mutex_unlock(&lock);
	if (old) (*env)->DeleteGlobalRef(env, old);
}
JNIEXPORT void J(input_ButtonControl, nSetCallback)(JNIEnv *env, jclass c, jint p, jobject cb) { set_callback(env, p, cb); }
JNIEXPORT void J(input_MultiTouchControl, nSetCallback)(JNIEnv *env, jclass c, jint p, jobject cb) { set_callback(env, p, cb); }

/* Interface */
JNIEXPORT void J(input_Interface, nAddControl)(JNIEnv *env, jclass c, jint p, jint ctl) {
	pthread_mutex_lock(&lock);
	if (OK(p) && OK(ctl)) add(&objs[p].control, &objs[p].ncontrol, &objs[p].capcontrol, ctl);
	pthread_mutex_unlock(&lock);
}
JNIEXPORT void J(input_Interface, nDeleteControl)(JNIEnv *env, jclass c, jint p, jint ctl) {
	pthread_mutex_lock(&lock);
	if (OK(p)) {
		obj *o = &objs[p];
		for (int i = 0; i < o->ncontrol; i++)
			if (o->control[i] == ctl) { memmove(o->control + i, o->control + i + 1, (o->ncontrol - i - 1) * sizeof(int)); o->ncontrol--; break; }
		for (int i = 0; i < 64; i++) if (o->bound[i] == ctl) o->bound[i] = 0;
	}
	pthread_mutex_unlock(&lock);
}
JNIEXPORT jlong J(input_Interface, nGetPicked)(JNIEnv *env, jclass c, jint p, jint caller, jfloat x, jfloat y, jfloatArray out) {
	float gl[2], r[2], z = 0;
	int best = 0;
	jlong res = 0;
	to_gl(x, y, gl);
	pthread_mutex_lock(&lock);
	if (OK(caller)) pick(caller, gl, &best, &z);
	if (best) { rel(best, gl, r); res = P(best); }
	pthread_mutex_unlock(&lock);
	if (best) put2(env, out, r);
	return res;
}
JNIEXPORT void J(input_Interface, nGetObjectLocalCoords)(JNIEnv *env, jclass c, jint p, jint target, jfloat x, jfloat y, jfloatArray out) {
	float gl[2], r[2] = {0, 0};
	to_gl(x, y, gl);
	pthread_mutex_lock(&lock); if (OK(target)) rel(target, gl, r); pthread_mutex_unlock(&lock);
	put2(env, out, r);
}
/*
 * A press goes to the topmost control whose target lies under the point and that has a callback;
 * the pointer stays with it until it is released. The handler gets (control, pointer, operation,
 * x, y), with x and y from -1 to 1 across the target, as the callers in the code read them.
 */
JNIEXPORT jboolean J(input_Interface, nTouchOp)(JNIEnv *env, jclass c, jint p, jint op, jint pointer, jfloat x, jfloat y) {
	float gl[2], r[2] = {0, 0}, z = 0, g[3];
	int ctl = 0;
	jobject cb = NULL;
	if (pointer < 0 || pointer >= 64) return JNI_FALSE;
	to_gl(x, y, gl);
	pthread_mutex_lock(&lock);
	if (OK(p)) {
		obj *o = &objs[p];
		if (op == 0) {
			for (int i = 0; i < o->ncontrol; i++) {
				int k = o->control[i], t = objs[k].ctlTarget;
				if (!objs[k].callback || !OK(t) || !hit(t, gl)) continue;
				gpos(t, g);
				if (!ctl || g[2] >= z) { ctl = k; z = g[2]; }
			}
			o->bound[pointer] = ctl;
		} else {
			ctl = o->bound[pointer];
			if (op == 1) o->bound[pointer] = 0;
		}
		if (OK(ctl) && objs[ctl].callback) {
			cb = (*env)->NewLocalRef(env, objs[ctl].callback);
			if (OK(objs[ctl].ctlTarget)) rel(objs[ctl].ctlTarget, gl, r);
		}
	}
	pthread_mutex_unlock(&lock);
	if (!cb) return JNI_FALSE;
	jclass k = (*env)->GetObjectClass(env, cb);
	jvalue a[5];
	a[0].i = ctl; a[1].i = pointer; a[2].i = op; a[3].f = r[0]; a[4].f = r[1];
	(*env)->CallVoidMethodA(env, cb, (*env)->GetMethodID(env, k, "onEvent", "(IIIFF)V"), a);
	return JNI_TRUE;
}


/* TextObject: the longest line's characters times half the font size wide, the lines times it high. */
static void measure(int p) {
	obj *o = &objs[p];
	int lines = 1, chars = 0, longest = 0;
	for (const char *t = o->text ? o->text : ""; *t; t++) {
		if (*t == '\n') { lines++; chars = 0; }
		else if ((*t & 0xC0) != 0x80 && ++chars > longest) longest = chars;
	}
	o->w = longest * o->textSize / 2;
	o->h = lines * o->textSize;
}
JNIEXPORT void J(glfont_TextObject, nSetText)(JNIEnv *env, jclass c, jint p, jstring text) {
	const char *s = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
	pthread_mutex_lock(&lock);
	if (OK(p)) { free(objs[p].text); objs[p].text = s ? strdup(s) : NULL; measure(p); }
	pthread_mutex_unlock(&lock);
	if (s) (*env)->ReleaseStringUTFChars(env, text, s);
}
JNIEXPORT void J(glfont_TextObject, nSetSize)(JNIEnv *env, jclass c, jint p, jfloat size) {
	pthread_mutex_lock(&lock); if (OK(p)) { objs[p].textSize = size; measure(p); } pthread_mutex_unlock(&lock);
}

/* FS and models */
JNIEXPORT void J(platform_FS, setRootPath)(JNIEnv *env, jclass c, jstring path) {
	const char *s = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
	pthread_mutex_lock(&lock); free(root); root = s ? strdup(s) : NULL; pthread_mutex_unlock(&lock);
	if (s) (*env)->ReleaseStringUTFChars(env, path, s);
}
/* Each line's node hangs under the nearest line above with one level less; the top level under p. */
JNIEXPORT jboolean J(core_Object3d, nLoad)(JNIEnv *env, jclass c, jint p, jstring resource, jint loader) {
	char path[4096], line[1024];
	int parents[64], depth = 0;
	const char *r = resource ? (*env)->GetStringUTFChars(env, resource, NULL) : NULL;
	if (!r) return JNI_FALSE;
	pthread_mutex_lock(&lock);
	snprintf(path, sizeof path, "%s%s", r[0] == '/' || !root ? "" : root, r);
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, resource, r);
	FILE *f = OK(p) ? fopen(path, "r") : NULL;
	if (!f) return JNI_FALSE;
	parents[0] = p;
	while (fgets(line, sizeof line, f)) {
		int indent = strspn(line, " "), d = indent / 2;
		char *name = line + indent;
		name[strcspn(name, "\r\n")] = 0;
		if (!*name) continue;
		if (d > depth) d = depth;
		if (d > 62) d = 62;
		int s = (int) obj_new(0);
		pthread_mutex_lock(&lock);
		objs[s].name = strdup(name);
		add(&objs[parents[d]].child, &objs[parents[d]].nchild, &objs[parents[d]].capchild, s);
		objs[s].parent = parents[d];
		pthread_mutex_unlock(&lock);
		parents[d + 1] = s;
		depth = d + 1;
	}
	fclose(f);
	return JNI_TRUE;
}

/* ScreenShooter: the renderer draws nothing, so the shot is one colour, written as a PNG. */
static unsigned long crc(unsigned long c, const unsigned char *b, size_t n) {
	c ^= 0xffffffffUL;
	while (n--) {
		c ^= *b++;
		for (int k = 0; k < 8; k++) c = c & 1 ? 0xedb88320UL ^ (c >> 1) : c >> 1;
	}
	return c ^ 0xffffffffUL;
}
static void be32(unsigned char *b, unsigned long v) { b[0] = v >> 24; b[1] = v >> 16; b[2] = v >> 8; b[3] = v; }
static void chunk(FILE *f, const char *type, const unsigned char *data, size_t n) {
	unsigned char b[4];
	be32(b, n); fwrite(b, 1, 4, f);
	unsigned long c = crc(crc(0, (const unsigned char *) type, 4), data, n);
	fwrite(type, 1, 4, f); fwrite(data, 1, n, f);
	be32(b, c); fwrite(b, 1, 4, f);
}
JNIEXPORT jboolean J(core_ScreenShooter, makeScreenShot)(JNIEnv *env, jclass c) { return JNI_TRUE; }
JNIEXPORT jboolean J(core_ScreenShooter, save)(JNIEnv *env, jclass c, jstring path) {
	const char *s = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
	FILE *f = s ? fopen(s, "wb") : NULL;
	if (s) (*env)->ReleaseStringUTFChars(env, path, s);
	if (!f) return JNI_FALSE;
	/* one-bit rows of palette colour 0, each after its filter byte, in stored deflate blocks */
	unsigned long w = screen_w, h = screen_h, row = 1 + (w + 7) / 8, raw = row * h, blocks = (raw + 65534) / 65535;
	unsigned char head[13] = {0}, plte[3] = {40, 60, 90};
	be32(head, w); be32(head + 4, h); head[8] = 1; head[9] = 3;
	size_t n = 2 + raw + blocks * 5 + 4;
	unsigned char *z = calloc(n, 1), *q = z;
	*q++ = 0x78; *q++ = 1;
	for (unsigned long left = raw; left; ) {
		unsigned long k = left > 65535 ? 65535 : left;
		left -= k;
		*q++ = !left; *q++ = k; *q++ = k >> 8; *q++ = ~k; *q++ = ~k >> 8;
		q += k;
	}
	be32(q, ((raw % 65521) << 16) | 1);  /* adler32 of zeros */
	fwrite("\211PNG\r\n\032\n", 1, 8, f);
	chunk(f, "IHDR", head, 13);
	chunk(f, "PLTE", plte, 3);
	chunk(f, "IDAT", z, n);
	chunk(f, "IEND", NULL, 0);
	free(z);
	return fclose(f) == 0 ? JNI_TRUE : JNI_FALSE;
}
