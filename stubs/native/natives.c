/* Stand-in for the native engine library (com.rensabex natives): the defaults. Every create
   returns a fresh handle; every other call here does nothing and returns 0, false or null.
   The calls that keep state are in engine.c. */
#include <jni.h>

jlong obj_new(int flat);

JNIEXPORT jlong JNICALL Java_com_rensabex_glfont_TextObject_nCreate(JNIEnv *env, jclass c) { return obj_new(1); }
JNIEXPORT void JNICALL Java_com_rensabex_glfont_TextObject_nUsePixelMapping(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_glfont_TextObject_nSetColor(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4) { }
JNIEXPORT void JNICALL Java_com_rensabex_glfont_TextObject_nSetOutline(JNIEnv *env, jclass c, jint a0, jfloat a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_glfont_TextObject_nSetOutlineColor(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4) { }
JNIEXPORT void JNICALL Java_com_rensabex_glfont_TextObject_nSetInterlineScaler(JNIEnv *env, jclass c, jint a0, jfloat a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_glfont_TextObject_nSetMaxLineWidth(JNIEnv *env, jclass c, jint a0, jfloat a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_glfont_TextObject_nSetLineAlign(JNIEnv *env, jclass c, jint a0, jfloat a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_glfont_TextObject_nSetFontByFile(JNIEnv *env, jclass c, jint a0, jstring a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_glfont_TextObject_nSetFont(JNIEnv *env, jclass c, jint a0, jstring a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_glfont_GLFont_nWakeUp(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL Java_com_rensabex_glfont_GLFont_nRegisterFont(JNIEnv *env, jclass c, jstring a0, jstring a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_glfont_GLFont_nNextFrame(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL Java_com_rensabex_glsettings_GLSettings_setRender3DMode(JNIEnv *env, jclass c, jboolean a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_glsettings_GLSettings_setEyeDistance(JNIEnv *env, jclass c, jfloat a0) { }
JNIEXPORT jint JNICALL Java_com_rensabex_effects_ParticlesEffect_nCreate(JNIEnv *env, jclass c, jstring a0) { return (jint) obj_new(0); }
JNIEXPORT void JNICALL Java_com_rensabex_effects_ParticlesEffect_nSetDirection(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2, jfloat a3) { }
JNIEXPORT void JNICALL Java_com_rensabex_effects_ParticlesEffect_nSetDensity(JNIEnv *env, jclass c, jint a0, jfloat a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_effects_ParticlesEffect_nSetPower(JNIEnv *env, jclass c, jint a0, jfloat a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_effects_ParticlesEffect_nSetSize(JNIEnv *env, jclass c, jint a0, jfloat a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_effects_ParticlesEffect_releaseEnvironment(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL Java_com_rensabex_effects_ParticlesEffect_initEnvironment(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL Java_com_rensabex_effects_ParticlesEffect_nTest(JNIEnv *env, jclass c) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_effects_Effect_nCreate(JNIEnv *env, jclass c, jint a0) { return obj_new(0); }
JNIEXPORT void JNICALL Java_com_rensabex_effects_Effect_nStart(JNIEnv *env, jclass c, jint a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_effects_Effect_nStop(JNIEnv *env, jclass c, jint a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_effects_Effect_nSetParamf(JNIEnv *env, jclass c, jint a0, jint a1, jfloat a2) { }
JNIEXPORT void JNICALL Java_com_rensabex_effects_Effect_nSetParamfv(JNIEnv *env, jclass c, jint a0, jint a1, jfloatArray a2, jint a3, jint a4) { }
JNIEXPORT void JNICALL Java_com_rensabex_effects_Effect_nSetParami(JNIEnv *env, jclass c, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_rensabex_effects_Effect_nSetParamiv(JNIEnv *env, jclass c, jint a0, jint a1, jintArray a2, jint a3, jint a4) { }
JNIEXPORT void JNICALL Java_com_rensabex_effects_Effect_nSetParaml(JNIEnv *env, jclass c, jint a0, jint a1, jlong a2) { }
JNIEXPORT void JNICALL Java_com_rensabex_effects_Effect_nSetParams(JNIEnv *env, jclass c, jint a0, jint a1, jstring a2) { }
JNIEXPORT void JNICALL Java_com_rensabex_effects_Effect_nSetParamv(JNIEnv *env, jclass c, jint a0, jint a1, jobject a2) { }
JNIEXPORT jboolean JNICALL Java_com_rensabex_effects_Effect_nIsWork(JNIEnv *env, jclass c, jint a0) { return 0; }
JNIEXPORT void JNICALL Java_com_rensabex_effects_Effect_nAfterLife(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_effects_Effect_nRemoveIfNotWork(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_platform_FS_setBehavior(JNIEnv *env, jclass c, jint a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_platform_FS_setApkPath(JNIEnv *env, jclass c, jstring a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_platform_Log_setLoggerClass(JNIEnv *env, jclass c, jclass a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_geometry_BVHT_releaseCache(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL Java_com_rensabex_geometry_BVHT_nAdd(JNIEnv *env, jclass c, jlong a0, jint a1, jstring a2, jobject a3, jobject a4, jobject a5) { }
JNIEXPORT void JNICALL Java_com_rensabex_geometry_BVHT_nBuildFromQueue(JNIEnv *env, jclass c, jlong a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_geometry_BVHT_nClearQueue(JNIEnv *env, jclass c, jlong a0) { }
JNIEXPORT jfloatArray JNICALL Java_com_rensabex_geometry_BVHT_nGetVertices(JNIEnv *env, jclass c, jlong a0) { return NULL; }
JNIEXPORT jboolean JNICALL Java_com_rensabex_geometry_BVHT_nLoad(JNIEnv *env, jclass c, jlong a0, jstring a1) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_rensabex_geometry_BVHT_nSave(JNIEnv *env, jclass c, jlong a0, jstring a1) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_rensabex_geometry_BVHT_nTraverseHit(JNIEnv *env, jclass c, jlong a0, jobject a1, jobject a2, jobject a3) { return 0; }
JNIEXPORT jobjectArray JNICALL Java_com_rensabex_geometry_BVHT_nTraverseMovePoint(JNIEnv *env, jclass c, jlong a0, jobject a1, jobject a2) { return NULL; }
JNIEXPORT jboolean JNICALL Java_com_rensabex_geometry_BVHT_nTraverseMoveSphere(JNIEnv *env, jclass c, jlong a0, jobject a1, jobject a2, jfloat a3, jobject a4) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_rensabex_geometry_BVHT_nTraverseParabola(JNIEnv *env, jclass c, jlong a0, jobject a1, jobject a2, jobject a3, jobject a4) { return 0; }
JNIEXPORT jlong JNICALL Java_com_rensabex_geometry_BVHT_nCreate(JNIEnv *env, jclass c) { return obj_new(0); }
JNIEXPORT jobjectArray JNICALL Java_com_rensabex_geometry_gobject_totalArea(JNIEnv *env, jclass c, jlong a0, jobject a1) { return NULL; }
JNIEXPORT jobjectArray JNICALL Java_com_rensabex_geometry_gobject_areaSphere(JNIEnv *env, jclass c, jlong a0, jobject a1, jfloat a2, jobject a3) { return NULL; }
JNIEXPORT jobjectArray JNICALL Java_com_rensabex_geometry_gobject_moveSphereInf(JNIEnv *env, jclass c, jlong a0, jobject a1, jobject a2, jfloat a3, jobject a4) { return NULL; }
JNIEXPORT jlong JNICALL Java_com_rensabex_geometry_gobject_movePoint(JNIEnv *env, jclass c, jlong a0, jobject a1, jobject a2, jobject a3, jobject a4) { return 0; }
JNIEXPORT jlong JNICALL Java_com_rensabex_geometry_gobject_nGetTree(JNIEnv *env, jclass c, jlong a0) { return obj_new(0); }
JNIEXPORT jlong JNICALL Java_com_rensabex_geometry_gobject_nCreate(JNIEnv *env, jclass c) { return obj_new(0); }
JNIEXPORT void JNICALL Java_com_rensabex_geometry_gobject_nAddChild(JNIEnv *env, jclass c, jlong a0, jlong a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_geometry_gobject_nEnable(JNIEnv *env, jclass c, jlong a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_geometry_gobject_nRemoveChild(JNIEnv *env, jclass c, jlong a0, jlong a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_geometry_gobject_nRemove(JNIEnv *env, jclass c, jlong a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_geometry_gobject_nSetArg(JNIEnv *env, jclass c, jlong a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_rensabex_geometry_gobject_nSetArgs(JNIEnv *env, jclass c, jlong a0, jint a1, jint a2, jint a3, jint a4) { }
JNIEXPORT void JNICALL Java_com_rensabex_geometry_gobject_nSetPosition(JNIEnv *env, jclass c, jlong a0, jfloat a1, jfloat a2, jfloat a3) { }
JNIEXPORT void JNICALL Java_com_rensabex_geometry_gobject_nSetRotation(JNIEnv *env, jclass c, jlong a0, jfloat a1, jfloat a2, jfloat a3) { }
JNIEXPORT void JNICALL Java_com_rensabex_geometry_gobject_nSetTop(JNIEnv *env, jclass c, jlong a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_geometry_gobject_nUpdate(JNIEnv *env, jclass c, jlong a0) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_geometry_gobject_moveSphere(JNIEnv *env, jclass c, jlong a0, jobject a1, jobject a2, jfloat a3, jobject a4, jobject a5) { return 0; }
JNIEXPORT jlong JNICALL Java_com_rensabex_geometry_gobject_moveParabola(JNIEnv *env, jclass c, jlong a0, jobject a1, jobject a2, jobject a3, jobject a4, jobject a5) { return 0; }
JNIEXPORT void JNICALL Java_com_rensabex_geometry_gobject_nSetScale(JNIEnv *env, jclass c, jlong a0, jfloat a1) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_input_MultiTouchControl_nCreate(JNIEnv *env, jclass c) { return obj_new(0); }
JNIEXPORT jlong JNICALL Java_com_rensabex_input_ButtonControl_nCreate(JNIEnv *env, jclass c) { return obj_new(0); }
JNIEXPORT void JNICALL Java_com_rensabex_input_ButtonControl_nAllowOtherMoveEvent(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_input_ScrollControl_nCreate(JNIEnv *env, jclass c) { return obj_new(0); }
JNIEXPORT void JNICALL Java_com_rensabex_input_ScrollControl_nEnableVerticalScroll(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_input_ScrollControl_nEnableHorizontalScroll(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_input_ScrollSurface_nCreate(JNIEnv *env, jclass c) { return obj_new(1); }
JNIEXPORT void JNICALL Java_com_rensabex_input_ScrollSurface_nSetBorders(JNIEnv *env, jclass c, jint a0, jint a1) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_input_Interface_nCreate(JNIEnv *env, jclass c, jint a0, jint a1) { return obj_new(0); }
JNIEXPORT jlong JNICALL Java_com_rensabex_animation_DirectAnimator_nCreate(JNIEnv *env, jclass c) { return obj_new(0); }
JNIEXPORT jlong JNICALL Java_com_rensabex_animation_DirectAnimator_nCreate2(JNIEnv *env, jclass c, jint a0) { return obj_new(0); }
JNIEXPORT void JNICALL Java_com_rensabex_animation_DirectAnimator_nRandomFrame(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_animation_DirectAnimator_nSetDelay(JNIEnv *env, jclass c, jint a0, jint a1) { }
JNIEXPORT jint JNICALL Java_com_rensabex_animation_Framer_nGetFrameCount(JNIEnv *env, jclass c, jint a0) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_rensabex_animation_Animator_nIsWork(JNIEnv *env, jclass c, jint a0) { return 0; }
JNIEXPORT void JNICALL Java_com_rensabex_animation_Animator_nRepeat(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_animation_Animator_nReset(JNIEnv *env, jclass c, jint a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_animation_Animator_nSetFramer(JNIEnv *env, jclass c, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_animation_Animator_nStart(JNIEnv *env, jclass c, jint a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_animation_Animator_nStop(JNIEnv *env, jclass c, jint a0) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_animation_GridFramer_nCreate(JNIEnv *env, jclass c, jint a0, jint a1) { return obj_new(0); }
JNIEXPORT void JNICALL Java_com_rensabex_animation_GridFramer_nInit(JNIEnv *env, jclass c, jint a0, jint a1, jint a2) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_animation_LiveAnimator_nCreate(JNIEnv *env, jclass c) { return obj_new(0); }
JNIEXPORT jlong JNICALL Java_com_rensabex_animation_LiveAnimator_nCreate2(JNIEnv *env, jclass c, jint a0) { return obj_new(0); }
JNIEXPORT void JNICALL Java_com_rensabex_animation_LiveAnimator_nSetKeys(JNIEnv *env, jclass c, jint a0, jstring a1) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_Scene_nCreate(JNIEnv *env, jclass c) { return obj_new(0); }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_Scene_nLoadRWZ(JNIEnv *env, jclass c, jstring a0, jint a1) { return 0; }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_Scene_nFindIntersect(JNIEnv *env, jclass c, jint a0, jfloatArray a1, jfloatArray a2, jboolean a3) { return 0; }
JNIEXPORT void JNICALL Java_com_rensabex_core_Scene_nProcess(JNIEnv *env, jclass c, jint a0, jint a1) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_Lines3d_nCreate(JNIEnv *env, jclass c) { return obj_new(0); }
JNIEXPORT void JNICALL Java_com_rensabex_core_Lines3d_nSetLineWidth(JNIEnv *env, jclass c, jint a0, jfloat a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Lines3d_nSetMixColor(JNIEnv *env, jclass c, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Lines3d_nSetMode(JNIEnv *env, jclass c, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Lines3d_nSetVertexs(JNIEnv *env, jclass c, jint a0, jfloatArray a1, jintArray a2, jint a3) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Renderer_nSetWindow(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Renderer_nProjectOnScreen(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2, jfloat a3, jfloatArray a4) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Renderer_nProjectOnScreen2(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2, jfloat a3, jint a4, jfloatArray a5) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Renderer_nSetBkColor(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Renderer_nSetState(JNIEnv *env, jclass c, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_GLBM_hibernate(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_GLBM_release(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_GLBM_wakeUp(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Global_betterEffects(JNIEnv *env, jclass c, jboolean a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Global_betterTrees(JNIEnv *env, jclass c, jboolean a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Global_drawGuaranteedDist(JNIEnv *env, jclass c, jfloat a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Global_drawGuaranteedNSize(JNIEnv *env, jclass c, jfloat a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Global_drawParticles(JNIEnv *env, jclass c, jboolean a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Global_enableFog(JNIEnv *env, jclass c, jboolean a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Global_enableShadow(JNIEnv *env, jclass c, jboolean a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Global_enableSpecular(JNIEnv *env, jclass c, jboolean a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Global_nSetGeometry(JNIEnv *env, jclass c, jlong a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Global_setDebugCount(JNIEnv *env, jclass c, jint a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Global_setLightDir(JNIEnv *env, jclass c, jfloat a0, jfloat a1, jfloat a2) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Global_setSkyAngle(JNIEnv *env, jclass c, jfloat a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Global_setSkyLowValue(JNIEnv *env, jclass c, jfloat a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Global_setSkyTexture(JNIEnv *env, jclass c, jstring a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Global_setTerrainLowQuality(JNIEnv *env, jclass c, jboolean a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Global_setWheelsFallSpeed(JNIEnv *env, jclass c, jfloat a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Global_shadowGuaranteedDist(JNIEnv *env, jclass c, jfloat a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Global_shadowGuaranteedNSize(JNIEnv *env, jclass c, jfloat a0) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_ThreadMonitor_nCreate(JNIEnv *env, jclass c) { return obj_new(0); }
JNIEXPORT jint JNICALL Java_com_rensabex_core_ThreadMonitor_nCheck(JNIEnv *env, jclass c, jint a0) { return 0; }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_FlatObject_nCreate(JNIEnv *env, jclass c) { return obj_new(1); }
JNIEXPORT void JNICALL Java_com_rensabex_core_FlatObject_nForce2DObject(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_FlatObject_nSetClipMode(JNIEnv *env, jclass c, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_FlatObject_nSetCustomClip(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_FlatObject_nSetMode(JNIEnv *env, jclass c, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_FlatObject_nSetRotationOverDirection(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_AnimationQueue_nAdd(JNIEnv *env, jclass c, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_AnimationQueue_nClear(JNIEnv *env, jclass c, jint a0) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_AnimationQueue_nCreate(JNIEnv *env, jclass c) { return obj_new(0); }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_Rect2d_nCreate(JNIEnv *env, jclass c) { return obj_new(1); }
JNIEXPORT void JNICALL Java_com_rensabex_core_Rect2d_nSetTexture(JNIEnv *env, jclass c, jint a0, jstring a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Rect2d_nSetTextureCoords(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Rect2d_nSetTextureCoordsEx(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6, jfloat a7, jfloat a8) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Rect2d_nSetTextureFilter(JNIEnv *env, jclass c, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Rect2d_nSetTextureWrap(JNIEnv *env, jclass c, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Rect2d_nSetAnimator(JNIEnv *env, jclass c, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Rect2d_nSetAnimationMode(JNIEnv *env, jclass c, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Rect2d_nPixelAligned(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Rect2d_nSetSaturation(JNIEnv *env, jclass c, jint a0, jfloat a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Rect2d_nSetColorAdd(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Rect2d_nSetColorMul(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Rect2d_nRemoveByAnimator(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_WaterWorldRenderer_nCreate(JNIEnv *env, jclass c) { return obj_new(0); }
JNIEXPORT void JNICALL Java_com_rensabex_core_WaterWorldRenderer_nSetWaterTexture(JNIEnv *env, jclass c, jint a0, jstring a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_WaterWorldRenderer_nSetWaterTextureScale(JNIEnv *env, jclass c, jint a0, jfloat a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_WaterWorldRenderer_nMakeReflection(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_WaterWorldRenderer_nSetSky(JNIEnv *env, jclass c, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_WaterWorldRenderer_nGetPickVector(JNIEnv *env, jclass c, jint a0, jfloatArray a1, jfloatArray a2, jint a3, jint a4) { }
JNIEXPORT jboolean JNICALL Java_com_rensabex_core_WaterWorldRenderer_nWaterPick(JNIEnv *env, jclass c, jint a0, jfloatArray a1, jint a2, jint a3) { return 0; }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_Camera_nCreate(JNIEnv *env, jclass c) { return obj_new(0); }
JNIEXPORT void JNICALL Java_com_rensabex_core_Camera_nUpdate(JNIEnv *env, jclass c, jint a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_CoreObject_nRelease(JNIEnv *env, jclass c, jlong a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_OctreeRenderer_nDraw(JNIEnv *env, jclass c, jint a0, jint a1, jint a2, jint a3) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_OctreeRenderer_nCreate(JNIEnv *env, jclass c) { return obj_new(0); }
JNIEXPORT void JNICALL Java_com_rensabex_core_OctreeRenderer_nProcess(JNIEnv *env, jclass c, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_OctreeRenderer_nScreenCoordToVector(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2, jfloatArray a3) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_FxWaterRenderer_nCreate(JNIEnv *env, jclass c) { return obj_new(0); }
JNIEXPORT void JNICALL Java_com_rensabex_core_FxWaterRenderer_nPressWater(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2, jfloat a3, jboolean a4) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_ProjectedVolume_nCreate(JNIEnv *env, jclass c) { return obj_new(0); }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_RealWaterRenderer_nCreate(JNIEnv *env, jclass c) { return obj_new(0); }
JNIEXPORT void JNICALL Java_com_rensabex_core_RealWaterRenderer_nPressWater(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2, jfloat a3, jboolean a4) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_GLSM_hibernate(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_GLSM_release(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_GLSM_wakeUp(JNIEnv *env, jclass c) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_PostRenderer_nCreate(JNIEnv *env, jclass c) { return obj_new(0); }
JNIEXPORT void JNICALL Java_com_rensabex_core_Mesh3dAnimator_nAddKeys(JNIEnv *env, jclass c, jint a0, jintArray a1, jint a2, jboolean a3) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Mesh3dAnimator_nChangeLastKeysTime(JNIEnv *env, jclass c, jint a0, jint a1) { }
JNIEXPORT jint JNICALL Java_com_rensabex_core_Mesh3dAnimator_nGetProcessTime(JNIEnv *env, jclass c, jint a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rensabex_core_Mesh3dAnimator_nGetTotalTime(JNIEnv *env, jclass c, jint a0) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_rensabex_core_Mesh3dAnimator_nIsRepeat(JNIEnv *env, jclass c, jint a0) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_rensabex_core_Mesh3dAnimator_nIsWork(JNIEnv *env, jclass c, jint a0) { return 0; }
JNIEXPORT void JNICALL Java_com_rensabex_core_Mesh3dAnimator_nRepeatLastAnimation(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Mesh3dAnimator_nSetKeys(JNIEnv *env, jclass c, jint a0, jint a1, jint a2, jboolean a3) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Mesh3dAnimator_nShift(JNIEnv *env, jclass c, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Mesh3dAnimator_nStart(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Mesh3dAnimator_nStop(JNIEnv *env, jclass c, jint a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Mesh3dAnimator_nSetKeys2(JNIEnv *env, jclass c, jint a0, jintArray a1, jint a2, jboolean a3) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Object3d_nClearTMFlags(JNIEnv *env, jclass c, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Object3d_nColorize(JNIEnv *env, jclass c, jint a0, jboolean a1, jfloat a2, jfloat a3, jfloat a4, jfloat a5) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_Object3d_nCreate(JNIEnv *env, jclass c) { return obj_new(0); }
JNIEXPORT void JNICALL Java_com_rensabex_core_Object3d_nDebugPrint(JNIEnv *env, jclass c, jint a0) { }
JNIEXPORT jboolean JNICALL Java_com_rensabex_core_Object3d_nGetOOBB(JNIEnv *env, jclass c, jint a0, jobject a1, jobject a2) { return 0; }
JNIEXPORT jfloat JNICALL Java_com_rensabex_core_Object3d_nGetPropFloat(JNIEnv *env, jclass c, jint a0, jstring a1) { return 0; }
JNIEXPORT jint JNICALL Java_com_rensabex_core_Object3d_nGetPropInt(JNIEnv *env, jclass c, jint a0, jstring a1) { return 0; }
JNIEXPORT jstring JNICALL Java_com_rensabex_core_Object3d_nGetPropString(JNIEnv *env, jclass c, jint a0, jstring a1) { return NULL; }
JNIEXPORT jint JNICALL Java_com_rensabex_core_Object3d_nGetType(JNIEnv *env, jclass c, jint a0) { return 0; }
JNIEXPORT void JNICALL Java_com_rensabex_core_Object3d_nNoCull(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Object3d_nNoInvert(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Object3d_nNoZTest(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Object3d_nNoZWrite(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Object3d_nSetTMFlags(JNIEnv *env, jclass c, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Object3d_nTransformByParent(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Object3d_nUseZAsLayer(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_Mesh3d_nCreate(JNIEnv *env, jclass c, jstring a0) { return obj_new(0); }
JNIEXPORT void JNICALL Java_com_rensabex_core_Mesh3d_nEnablePart(JNIEnv *env, jclass c, jint a0, jint a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Mesh3d_nEnableShadow(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Mesh3d_nEnableSpecular(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_Mesh3d_nGetAnimator(JNIEnv *env, jclass c, jint a0) { return 0; }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_Mesh3d_nGetReplacement(JNIEnv *env, jclass c, jint a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rensabex_core_Mesh3d_nGetSubmeshIndex(JNIEnv *env, jclass c, jint a0, jstring a1) { return 0; }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_Mesh3d_nGetSubmeshOwner(JNIEnv *env, jclass c, jint a0, jstring a1) { return 0; }
JNIEXPORT void JNICALL Java_com_rensabex_core_Mesh3d_nSendParamToExtension(JNIEnv *env, jclass c, jint a0, jint a1, jbyteArray a2) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Mesh3d_nSendParamToExtension2(JNIEnv *env, jclass c, jint a0, jint a1, jbyteArray a2, jint a3, jint a4) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Mesh3d_nSetAnimation(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Mesh3d_nSetDiffuseColor(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Mesh3d_nSetSubmeshState(JNIEnv *env, jclass c, jint a0, jstring a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Mesh3d_nSetSubmeshState2(JNIEnv *env, jclass c, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Mesh3d_nSetTexture(JNIEnv *env, jclass c, jint a0, jstring a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Mesh3d_nSetUVOffset(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Mesh3d_nUseReplacement(JNIEnv *env, jclass c, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_GLMDM_hibernate(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_GLMDM_release(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_GLMDM_wakeUp(JNIEnv *env, jclass c) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_Border_nCreate(JNIEnv *env, jclass c) { return obj_new(0); }
JNIEXPORT void JNICALL Java_com_rensabex_core_Border_nSetBorders(JNIEnv *env, jclass c, jint a0, jfloatArray a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Border_nSetColor(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Border_nSetLCR(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2, jfloat a3) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Border_nSetRectBorder(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Border_nSetUnitSizes(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_Border_nSetWidths(JNIEnv *env, jclass c, jint a0, jfloat a1, jfloat a2) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_BattleFog_nCreate(JNIEnv *env, jclass c) { return obj_new(0); }
JNIEXPORT void JNICALL Java_com_rensabex_core_NativeObject_nUnhold(JNIEnv *env, jclass c, jint a0) { }
JNIEXPORT jint JNICALL Java_com_rensabex_core_GLState_getThreadId(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT void JNICALL Java_com_rensabex_core_GLState_reset(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_GLState_startFrame(JNIEnv *env, jclass c) { }
JNIEXPORT jlong JNICALL Java_com_rensabex_core_SkeletalAnimation_nCreate(JNIEnv *env, jclass c, jstring a0) { return obj_new(0); }
JNIEXPORT jint JNICALL Java_com_rensabex_core_SkeletalAnimation_nAddTrackFromFile(JNIEnv *env, jclass c, jint a0, jstring a1) { return 0; }
JNIEXPORT jint JNICALL Java_com_rensabex_core_SkeletalAnimation_nGetTrackFlag(JNIEnv *env, jclass c, jint a0) { return 0; }
JNIEXPORT void JNICALL Java_com_rensabex_core_SkeletalAnimation_nSetTime(JNIEnv *env, jclass c, jint a0, jint a1) { }
JNIEXPORT jint JNICALL Java_com_rensabex_core_SkeletalAnimation_nGetTrackPeriod(JNIEnv *env, jclass c, jint a0, jint a1) { return 0; }
JNIEXPORT jint JNICALL Java_com_rensabex_core_SkeletalAnimation_nGetBone(JNIEnv *env, jclass c, jint a0, jstring a1) { return 0; }
JNIEXPORT void JNICALL Java_com_rensabex_core_SkeletalAnimation_nLinkToBone(JNIEnv *env, jclass c, jint a0, jint a1, jboolean a2, jboolean a3) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_SkeletalAnimation_nGetBonePosition(JNIEnv *env, jclass c, jint a0, jint a1, jfloatArray a2) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_SkeletalAnimation_nGetBoneRotation(JNIEnv *env, jclass c, jint a0, jint a1, jfloatArray a2) { }
JNIEXPORT jint JNICALL Java_com_rensabex_core_SkeletalAnimation_nSetTexture(JNIEnv *env, jclass c, jint a0, jstring a1) { return 0; }
JNIEXPORT void JNICALL Java_com_rensabex_core_SkeletalAnimation_nSetBoneRotation(JNIEnv *env, jclass c, jint a0, jint a1, jfloat a2, jfloat a3, jfloat a4) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_SkeletalAnimation_nSetAnimation(JNIEnv *env, jclass c, jint a0, jint a1, jint a2, jint a3) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_SkeletalAnimation_nSetTrackSpeed(JNIEnv *env, jclass c, jint a0, jint a1, jfloat a2) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_SkeletalAnimation_nSetTrackPosition(JNIEnv *env, jclass c, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_SkeletalAnimation_nSetTrackPeriod(JNIEnv *env, jclass c, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_SkeletalAnimation_nSetTrackWeight(JNIEnv *env, jclass c, jint a0, jint a1, jfloat a2, jint a3) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_GLTM_hibernate(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_GLTM_preload(JNIEnv *env, jclass c, jstring a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_GLTM_preload2(JNIEnv *env, jclass c, jobjectArray a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_GLTM_release(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_GLTM_reload(JNIEnv *env, jclass c, jstring a0) { }
JNIEXPORT void JNICALL Java_com_rensabex_core_GLTM_wakeUp(JNIEnv *env, jclass c) { }
JNIEXPORT jint JNICALL Java_com_rensabex_utils_Lzma2_process(JNIEnv *env, jclass c, jbyteArray a0, jint a1, jint a2, jbyteArray a3, jint a4, jint a5) { return 0; }
JNIEXPORT jlong JNICALL Java_com_rensabex_utils_NativeShortBuffer_nCreate(JNIEnv *env, jclass c, jint a0) { return obj_new(0); }
JNIEXPORT jint JNICALL Java_com_rensabex_utils_NativeShortBuffer_nLength(JNIEnv *env, jclass c, jlong a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rensabex_utils_NativeShortBuffer_nGet(JNIEnv *env, jclass c, jlong a0, jshortArray a1, jint a2, jint a3, jint a4) { return 0; }
JNIEXPORT jint JNICALL Java_com_rensabex_utils_NativeShortBuffer_nSet(JNIEnv *env, jclass c, jlong a0, jshortArray a1, jint a2, jint a3, jint a4) { return 0; }
JNIEXPORT jshort JNICALL Java_com_rensabex_utils_NativeShortBuffer_nGetByte(JNIEnv *env, jclass c, jlong a0, jint a1) { return 0; }
JNIEXPORT void JNICALL Java_com_rensabex_utils_NativeShortBuffer_nSetByte(JNIEnv *env, jclass c, jlong a0, jint a1, jshort a2) { }
JNIEXPORT void JNICALL Java_com_rensabex_utils_SigSegv_faultAddr(JNIEnv *env, jclass c) { }
JNIEXPORT jbyteArray JNICALL Java_com_rensabex_utils_OggLoader_load(JNIEnv *env, jclass c, jstring a0, jobject a1) { return NULL; }
JNIEXPORT jlong JNICALL Java_com_rensabex_utils_OggLoader_nLoadByteBuffer(JNIEnv *env, jclass c, jstring a0, jobject a1) { return 0; }
JNIEXPORT jshortArray JNICALL Java_com_rensabex_utils_OggLoader_loadShort(JNIEnv *env, jclass c, jstring a0, jobject a1) { return NULL; }
JNIEXPORT jlong JNICALL Java_com_rensabex_utils_NativeByteBuffer_nCreate(JNIEnv *env, jclass c, jint a0) { return obj_new(0); }
JNIEXPORT jint JNICALL Java_com_rensabex_utils_NativeByteBuffer_nLength(JNIEnv *env, jclass c, jlong a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rensabex_utils_NativeByteBuffer_nGet(JNIEnv *env, jclass c, jlong a0, jbyteArray a1, jint a2, jint a3, jint a4) { return 0; }
JNIEXPORT jint JNICALL Java_com_rensabex_utils_NativeByteBuffer_nSet(JNIEnv *env, jclass c, jlong a0, jbyteArray a1, jint a2, jint a3, jint a4) { return 0; }
JNIEXPORT jbyte JNICALL Java_com_rensabex_utils_NativeByteBuffer_nGetByte(JNIEnv *env, jclass c, jlong a0, jint a1) { return 0; }
JNIEXPORT void JNICALL Java_com_rensabex_utils_NativeByteBuffer_nSetByte(JNIEnv *env, jclass c, jlong a0, jint a1, jbyte a2) { }
JNIEXPORT jstring JNICALL Java_com_rensabex_loader_Loader_native_1glGetString(JNIEnv *env, jclass c, jint a0) { return NULL; }
