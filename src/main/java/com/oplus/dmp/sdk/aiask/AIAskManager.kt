/*
 * Implements the AI-ask agent as a process-wide singleton. It turns each request into a Bundle and
 * forwards it, by ability name, to a remote service through DMPAbilityService. Before it registers
 * or queries, it reads two boolean flags from the metadata of DMP_PACKAGE_NAME: one decides
 * whether the feature is supported, the other picks which state checker to await. Every outbound
 * request goes through remoteCall, which launches the call on the main coroutine scope and uses a
 * default response callback when none is given. The registered DmpAIAskCallback is shared state
 * that most results and error states reach. The last started query is kept in lastFailedQuery so
 * statusHandle can resend it for certain codes.
 */
package com.oplus.dmp.sdk.aiask

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.RemoteException
import com.oplus.dmp.sdk.DMPAbilityService
import com.oplus.dmp.sdk.GlobalContext
import com.oplus.dmp.sdk.IApiCallback
import com.oplus.dmp.sdk.aiask.data.QueryIntent
import com.oplus.dmp.sdk.aiask.data.QueryScope
import com.oplus.dmp.sdk.aiask.data.Reference
import com.oplus.dmp.sdk.aiask.interfaces.DmpAIAskAgent
import com.oplus.dmp.sdk.aiask.interfaces.DmpAIAskCallback
import com.oplus.dmp.sdk.aiask.route.DmpRouteManager
import com.oplus.dmp.sdk.common.log.Logger
import java.util.ConcurrentModificationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Singleton: the private constructor means instances come only from getInstance, so every caller
 * shares one listener field and one service helper.
 */
class AIAskManager : DmpAIAskAgent {

  /**
   * Runs every remote call and the unbind in release on the main scope; callers never wait for
   * these coroutines.
   */
  private val mainScope = MainScope()
  /**
   * The single listener for state changes and results. Each registration replaces it, and
   * unregisterDmpAIAskCallback clears it only when null or the same callback is passed. The
   * request methods read it without locking.
   */
  var mDmpAIAskCallback: DmpAIAskCallback? = null
  private var scope: CoroutineScope? = null

  /**
   * Description: AIAskManager构造方法
   *
   */
  private constructor()

  companion object {
    const val DMP_AI_ASK_CHECK_FEATURE_KEY = "aiask_check_enable"
    const val DMP_AI_ASK_FEATURE_KEY = "aiask_enable"

    // Keys of the request and response Bundles exchanged with the service; query options sit in a
    // nested Bundle under KEY_QUERY_PARAMS.
    const val KEY_QUERY = "query"
    const val KEY_QUERY_PARAMS = "queryParams"
    const val KEY_AI_SEARCH_QUERY_ID = "queryId"
    const val KEY_AI_SEARCH_CONTENT = "content"
    const val KEY_AI_SEARCH_IS_COMPLETED = "isCompleted"
    const val KEY_AI_SEARCH_CALLER = "caller"
    const val KEY_AI_SEARCH_ACTION_INTENT = "actionIntent"
    const val KEY_AI_SEARCH_ACTION_INTENTS = "actionIntents"
    const val KEY_AI_SEARCH_DOC_INFO = "docInfo"
    const val KEY_AI_SEARCH_ERROR_CODE = "errorCode"
    const val KEY_AI_SEARCH_ERROR_MSG = "errorMsg"
    const val KEY_AI_SEARCH_ERROR_CODE_PROGRESS = "errorCodeProgress"
    const val KEY_AI_SEARCH_CURRENT_TIME_STAMP = "currentTimeStamp"
    const val KEY_AI_SEARCH_PROBE_ROUND = "probeRound"
    const val KEY_AI_SEARCH_PREFER_SCOPE = "preferScope"
    const val KEY_AI_SEARCH_SUPPORT_NO_OCR = "noOcrAccess"
    const val KEY_AI_ASK_QUERY_INTENT = "userQueryIntent"
    const val KEY_AI_ASK_REQUEST_FRAME = "requestFrame"
    const val KEY_AI_ASK_VERSION_CODE = "AiAskVersionCode"
    // Keys for the per-scope booleans written by putQueryScopeFlags; each QueryScope value handled
    // there maps to exactly one of these.
    private const val ARG_AI_SEARCH_SETTINGS_ACCESS = "settingsAccess"
    private const val ARG_AI_SEARCH_FILE_ACCESS = "fileAccess"
    private const val ARG_AI_SEARCH_THIRD_FILE_ACCESS = "thirdFileAccess"
    private const val ARG_AI_SEARCH_PICTURE_ACCESS = "pictureAccess"
    private const val ARG_AI_SEARCH_NODE_ACCESS = "noteAccess"
    private const val ARG_AI_SEARCH_MEMORY_ACCESS = "memoryAccess"
    private const val ARG_AI_SEARCH_CALENDAR_ACCESS = "calendarAccess"
    private const val ARG_AI_SEARCH_TODO_ACCESS = "todoAccess"
    const val DMP_PACKAGE_NAME = "com.oplus.dmp"
    // Ability names passed as the method to remoteCall; each selects one remote operation.
    const val ABILITY_NAME_AI_ASK = "doAiAsk"
    const val ABILITY_NAME_SNIFFING_AI_ASK = "doSniffingAiAsk"
    const val ABILITY_NAME_STOP_AI_ASK = "doStopAiAsk"
    const val ABILITY_NAME_AI_ASK_AUTH = "doAIAskAuth"
    const val ABILITY_NAME_AI_SEARCH_API_AUTH = "doAISearchAuth"
    const val ABILITY_NAME_REQUEST_PERMISSION = "doRequestPermission"
    const val ABILITY_NAME_LOG_IN = "doLogInAiAsk"
    const val ABILITY_NAME_CHECK_AI_ASK_READY = "doAiAskCheckReady"
    const val ABILITY_NAME_REGISTER_AI_ASK_SWITCH_CALLBACK = "doRegisterAiAsk"
    const val ABILITY_NAME_UNREGISTER_AI_ASK_SWITCH_CALLBACK = "doUnRegisterAiAsk"
    const val ABILITY_NAME_AI_MODEL_DOWNLOAD = "downloadModel"
    const val ABILITY_NAME_CREATE_INDEX = "doCreateIndex"
    const val ABILITY_NAME_TRACE_EVENT = "traceEvent"
    const val KEY_DOWNLOAD_MODEL_STATE = "state"
    const val KEY_DOWNLOAD_MODEL_ERROR_CODE = "errorCode"
    const val KEY_DOWNLOAD_MODEL_ERROR_MESSAGE = "errorMessage"
    // State values read from KEY_DOWNLOAD_MODEL_STATE in downloadModelCallback; any other value is
    // ignored there.
    private const val DOWNLOAD_MODEL_STATE_START = 1
    private const val DOWNLOAD_MODEL_STATE_SETUP = 2
    private const val DOWNLOAD_MODEL_STATE_PROGRESS = 3
    private const val DOWNLOAD_MODEL_STATE_FINISHED = 4
    private const val DOWNLOAD_MODEL_STATE_END = 5
    const val TRACE_EVENT_CATEGORY = "buriedCategory"
    const val TRACE_EVENT_CATEGORY_RESULT_RESPONSE = "ResultResponse"
    const val TRACE_EVENT_CATEGORY_DISPLAY_RESULT = "DisplayResult"

    // data key
    const val TRACE_EVENT_KEY_DURATION_TIME = "durationTime"
    const val TRACE_EVENT_KEY_FIRST_WORD_DURATION = "firstWordDuration"
    const val TRACE_EVENT_KEY_RESULT_CODE = "resultCode"
    const val TRACE_EVENT_KEY_ERROR_MESSAGE = "errorMessage"
    const val TRACE_EVENT_KEY_EXPAND = "expand"
    const val TRACE_EVENT_KEY_REFERENCE_OPERATE = "referenceOperate"
    const val TRACE_EVENT_KEY_SUMMARY_OPERATE = "summaryOperate"
    const val TRACE_EVENT_KEY_QUERY_LIST_OPERATE = "queryListOperate"
    const val TRACE_EVENT_STATE_CHANGED_EXCEPTION = "StateChangedExceptionEvent"
    const val TRACE_EVENT_KEY_EXCEPTION_ERROR_CODE = "StateChangedErrorCode"

    // DMP返回超时时长
    const val TIMEOUT_JUDGE_SUPPORT = 3000L
    private const val TAG = "AIAskManager"

    // Volatile so that the double-checked lock in getInstance publishes a fully built instance to
    // other threads.
    @Volatile
    private var instance: AIAskManager? = null

    // Holds the outer request Bundle of the most recent startAIAsk, which statusHandle resends for
    // a fixed set of codes. The accessors synchronize on the companion object, but the stored
    // Bundle is the same reference that was sent, not a copy.
    var lastFailedQuery: Bundle? = null
      @Synchronized
      get() {
        return field
      }
      @Synchronized
      set(value) {
        field = value
      }

    // Request counter shared by start, restart and stop. getAndIncrement gives each request a
    // distinct frame number starting at 0, so the first request carries 0 and the next carries 1.
    // Past Int.MAX_VALUE it wraps to negative values.
    val remoteRequestFrame = AtomicInteger(0)

    /**
     * getInstance() 获取实例
     *
     * @return [AIAskManager] 实例
     */
    fun getInstance(): AIAskManager {
      // Double-checked locking: the unlocked read is the fast path, and the second check inside
      // synchronized stops two threads that both saw null from creating two instances.
      return instance ?: synchronized(this) {
        instance ?: AIAskManager().also { instance = it }
      }
    }

  }

  /**
   * One helper for the singleton, so all calls and the unbind in release go through the same
   * object.
   */
  private val abilityService = DMPAbilityService()
  private val job = SupervisorJob()

  /**
   * checkAIAskState 检查AIAsk的状态
   *
   */
  override fun checkAIAskState() {
    // Re-registering the current callback reruns the support check and both remote registrations;
    // with no callback registered only the log line runs.
    Logger.d(TAG, "checkAIAskState [${mDmpAIAskCallback.hashCode()}]")
    // 注册回调意味着检查状态
    mDmpAIAskCallback?.also {
      registerDmpAIAskCallback(it)
    }
  }

  /**
   * getAIAskVersion 获取DMP AIAsk的版本号
   *
   * @return [Long] DMP AIAsk的版本号
   *
   */
  override fun getAIAskVersion(): Long {
    // Reports a fixed version, 10108, which is also sent with requests under
    // KEY_AI_ASK_VERSION_CODE.
    Logger.i(TAG, "AI ASK version 1.1.8-betacf37202")
    return "10108".toLong()
  }

  /**
   * getAIAskState 检查DMP AIAsk的状态
   *
   * @param context [Context] 上下文
   * @return [AIAskState]  状态
   *
   */
  override suspend fun getAIAskState(context: Context): AIAskState<*, *> {
    // Sets the global context first, because the feature checks below read the package manager
    // from GlobalContext.
    init(context)
    return getAIAskState()
  }

  /**
   * getAIAskState 检查DMP AIAskState的状态
   *
   * @return [AIAskState]  状态
   *
   */
  private suspend fun getAIAskState(): AIAskState<*, *> {
    // 检查是否可用
    return if (!checkDMPSupportFeature()) {
      // When the support flag is off, the package is missing or it has no metadata, this returns
      // NotSupportState without any remote check.
      NotSupportState
    } else {
      val startTime = System.currentTimeMillis()
      // The check-feature flag chooses which of the two state checkers to await; the elapsed
      // milliseconds are only logged.
      val newState = if (!checkDMPCheckFeature()) {
        DmpCheckStateResponseCallback.SyncDmpCheckState.getCheckState()
      } else {
        DmpCheckStateResponseCallback.SycnCpDmpCheckState.getCheckState()
      }
      val durationState: Long = System.currentTimeMillis() - startTime
      Logger.d(TAG, "getAIAskState suspend: ${"[${newState.stateCode()}] durationState: [$durationState]"}")
      newState
    }
  }

  /**
   * Description: 检查DMP的状态检查功能开关
   *
   * @return
   */
  private fun checkDMPCheckFeature(): Boolean {
    // Reads DMP_AI_ASK_CHECK_FEATURE_KEY from the package's metadata; a missing package, absent
    // metadata or an absent key all give false.
    val packageManager: PackageManager = GlobalContext.getContext().packageManager
    try {
      val applicationInfo: ApplicationInfo = packageManager
          .getApplicationInfo(DMP_PACKAGE_NAME, PackageManager.GET_META_DATA)
      val metaData = applicationInfo.metaData
      return if (metaData != null) {
        metaData.getBoolean(DMP_AI_ASK_CHECK_FEATURE_KEY, false)
      } else {
        false
      }
    } catch (e: PackageManager.NameNotFoundException) {
      Logger.e(TAG, e.message ?: "")
    }
    return false
  }

  /**
   * Description: 检查DMP的功能开关
   *
   * @return
   */
  private fun checkDMPSupportFeature(): Boolean {
    // Same lookup for DMP_AI_ASK_FEATURE_KEY. It runs on every registration, start and restart, so
    // without the package those paths report NotSupportState.
    val packageManager: PackageManager = GlobalContext.getContext().packageManager
    try {
      val applicationInfo: ApplicationInfo = packageManager
          .getApplicationInfo(DMP_PACKAGE_NAME, PackageManager.GET_META_DATA)
      val metaData = applicationInfo.metaData
      return if (metaData != null) {
        metaData.getBoolean(DMP_AI_ASK_FEATURE_KEY, false)
      } else {
        false
      }
    } catch (e: PackageManager.NameNotFoundException) {
      Logger.e(TAG, e.message ?: "")
    }
    return false
  }

  /**
   * Description: 初始化AIAskManager
   *
   * @param context [Context] 上下文
   */
  override fun init(context: Context) {
    // Must run before any request, since the feature checks and remoteCall read their context from
    // GlobalContext, which this sets.
    GlobalContext.setContext(context)
    Logger.init(true)
  }

  /**
   * Description: 跳转到DMP处理
   *
   * @param reference
   * @param windowing
   */
  override fun jumpToDestination(reference: Reference, windowing: Boolean) {
    DmpRouteManager.jumpToDestination(reference, windowing)
  }

  /**
   * registerDmpAIAskCallback 注册 AIAsk回调
   *
   * @param callback [DmpAIAskCallback] 回调
   *
   */
  @Synchronized
  override fun registerDmpAIAskCallback(callback: DmpAIAskCallback) {
    // The callback is stored before the support check, so even on an unsupported device it stays
    // the target for later calls.
    Logger.d(TAG, "sdk version ${getAIAskVersion()} registerDmpAIAskCallback [${callback.hashCode()}]")
    mDmpAIAskCallback = callback
    // 检查当前DMP是否支持AIAsk
    if (!checkDMPSupportFeature()) {
      callback.onAIAskStateChanged(NotSupportState)
      Logger.e(TAG, "dmp not support ai ask feature")
      return
    }

    // 注册生命周期监听流转
    remoteCall(
        method = ABILITY_NAME_CHECK_AI_ASK_READY,
        callback = DmpCheckStateResponseCallback
            .getInstance()
            .setUp(ABILITY_NAME_CHECK_AI_ASK_READY, callback),
    )
    // Second of two calls: the first asks whether the service is ready, this one registers for
    // later switch changes. Each goes through DmpCheckStateResponseCallback.getInstance(), set up
    // with its own method name and the same listener.
    remoteCall(
        method = ABILITY_NAME_REGISTER_AI_ASK_SWITCH_CALLBACK,
        callback = DmpCheckStateResponseCallback
            .getInstance()
            .setUp(ABILITY_NAME_REGISTER_AI_ASK_SWITCH_CALLBACK, callback),
    )
  }

  /**
   * Description: 处理模型下载的回调结果
   *
   * @param callback
   * @param result
   */
  private fun downloadModelCallback(callback: DmpAIAskCallback? = null, result: Bundle?) {
    // An explicit callback wins, otherwise the current listener is used; if both are null, every
    // notification below is skipped.
    val aiAsktHandleCallback = callback ?: mDmpAIAskCallback
    Logger.d(TAG, "downloadModelCallback $result")
    when {
      // A null result is reported as ExceptionState(-6), followed by a completed empty response
      // carrying the message text.
      result == null -> {
        aiAsktHandleCallback?.onAIAskStateChanged(ExceptionState(-6))
        aiAsktHandleCallback?.onResultResponse("", "code: -6 msg: remote no msg", true)
      }

      else -> {
        // getInt returns 0 when the key is absent, which matches no branch, so such a result
        // produces no notification.
        val state: Int = result.getInt(KEY_DOWNLOAD_MODEL_STATE)
        Logger.d(TAG, "downloadModel state=$state")
        when (state) {
          // Start and progress both map to the downloading state, so the listener cannot tell them
          // apart from the state alone.
          DOWNLOAD_MODEL_STATE_START,
          DOWNLOAD_MODEL_STATE_PROGRESS -> {
            aiAsktHandleCallback?.onAIAskStateChanged(
                PrepareState(PrepareState.PrepareStateEnum.STATE_MODEL_DOWNLOADING)
            )
          }

          DOWNLOAD_MODEL_STATE_SETUP -> {
            aiAsktHandleCallback?.onAIAskStateChanged(
                PrepareState(PrepareState.PrepareStateEnum.STATE_INSTALLING)
            )
          }

          // After a finished download, the readiness check runs again with the same callback, so
          // the listener gets a fresh state rather than a download state.
          DOWNLOAD_MODEL_STATE_FINISHED -> {
            // 模型包下载成功，重新检查AIAsk状态
            remoteCall(
                method = ABILITY_NAME_CHECK_AI_ASK_READY,
                callback = DmpCheckStateResponseCallback
                    .getInstance()
                    .setUp(ABILITY_NAME_CHECK_AI_ASK_READY, aiAsktHandleCallback),
            )

          }

          // The end state counts as failure: the code and message are only logged, and the
          // listener is told the model is still missing.
          DOWNLOAD_MODEL_STATE_END -> {
            val errorCode = result.getInt(KEY_DOWNLOAD_MODEL_ERROR_CODE)
            val errorMessage = result.getString(KEY_DOWNLOAD_MODEL_ERROR_MESSAGE) ?: ""
            Logger.e(TAG, "download model error code:$errorCode msg: $errorMessage")
            aiAsktHandleCallback?.onAIAskStateChanged(PrepareState(PrepareState.PrepareStateEnum.STATE_NO_MODEL))
          }
        }
      }
    }
  }

  /**
   * Description: 内部方法，用于将查询范围标志添加到查询参数Bundle中
   *
   * @param queryParams 需要添加标志的Bundle对象
   * @param queryScope 查询范围列表
   */
  private fun putQueryScopeFlags(queryParams: Bundle, queryScope: List<QueryScope>) {
    // Loops over every QueryScope value rather than the requested list, so each handled flag is
    // written as true or false. For example, a request for DOCUMENT and NOTE sets fileAccess and
    // noteAccess to true and the other six to false. Values without a branch write nothing, and
    // duplicates in the list change nothing.
    QueryScope.values().forEach { scope ->
      when (scope) {
        QueryScope.SETTINGS ->
          queryParams.putBoolean(ARG_AI_SEARCH_SETTINGS_ACCESS, queryScope.contains(scope))

        QueryScope.DOCUMENT ->
          queryParams.putBoolean(ARG_AI_SEARCH_FILE_ACCESS, queryScope.contains(scope))

        QueryScope.THIRD_FILE ->
          queryParams.putBoolean(ARG_AI_SEARCH_THIRD_FILE_ACCESS, queryScope.contains(scope))

        QueryScope.PICTURE ->
          queryParams.putBoolean(ARG_AI_SEARCH_PICTURE_ACCESS, queryScope.contains(scope))

        QueryScope.NOTE ->
          queryParams.putBoolean(ARG_AI_SEARCH_NODE_ACCESS, queryScope.contains(scope))

        QueryScope.MEMORY ->
          queryParams.putBoolean(ARG_AI_SEARCH_MEMORY_ACCESS, queryScope.contains(scope))

        QueryScope.CALENDAR ->
          queryParams.putBoolean(ARG_AI_SEARCH_CALENDAR_ACCESS, queryScope.contains(scope))

        QueryScope.TODO ->
          queryParams.putBoolean(ARG_AI_SEARCH_TODO_ACCESS, queryScope.contains(scope))

        else -> {}
      }
    }
  }

  /**
   * Description: 重新执行上一次的请求
   *
   * @param queryParams
   */
  private fun reStartAIAsk(queryParams: Bundle) {
    // Resends the stored Bundle with the same query, scopes and caller; only the nested frame
    // number changes.
    if (!checkDMPSupportFeature()) {
      mDmpAIAskCallback?.onAIAskStateChanged(NotSupportState)
      Logger.e(TAG, "dmp not support ai ask feature")
      return
    }
    Logger.d(TAG, "remoteCall. method: reStartAIAsk, bundle: $queryParams")
    // The frame is written into the stored nested Bundle itself, so lastFailedQuery keeps the
    // newest frame and a second restart increments again. If the nested Bundle is absent, the
    // request goes out without a new frame.
    val queryRequest = queryParams.getBundle(KEY_QUERY_PARAMS)
    queryRequest?.putInt(KEY_AI_ASK_REQUEST_FRAME, remoteRequestFrame.getAndIncrement())
    remoteCall(
        method = ABILITY_NAME_AI_ASK,
        bundle = queryParams,
        callback = DmpAiAskResponseCallback
            .setUp(ABILITY_NAME_AI_ASK, mDmpAIAskCallback),
    )
  }

  /**
   * Unregisters the switch callback, then unbinds; both are launched on the main scope in that
   * order. The listener field is not cleared here.
   */
  override fun release() {
    remoteCall(ABILITY_NAME_UNREGISTER_AI_ASK_SWITCH_CALLBACK)
    mainScope.launch { abilityService.unbind() }
    Logger.i("AIAskManager", "release all resource and unbind dmp service")
  }

  /**
   * Description: 统一的具体实现
   *
   * @param method
   * @param bundle
   * @param callback
   */
   fun remoteCall(
      method: String,
      bundle: Bundle? = null,
      callback: IApiCallback? = null,
  ) {
    // The default callback is built from the current listener on every call, but it is used only
    // when the caller passes none.
    Logger.d(TAG, "remoteCall. method: $method, bundle: $bundle")
    // 未传入回调时使用默认的响应回调
    val tempCallback = DmpAiAskResponseCallback
        .setUp(
            method,
            mDmpAIAskCallback,
        )

    // Without a Bundle, the request carries just the caller package and version code. A given
    // Bundle is sent unchanged, so callers such as traceEvent supply their own fields.
    val request = if (bundle == null) {
      Bundle().apply {
        putString(KEY_AI_SEARCH_CALLER, GlobalContext.getPackageName())
        putLong(KEY_AI_ASK_VERSION_CODE, getAIAskVersion())
      }
    } else {
      bundle
    }
    // The call is launched and not awaited, so remoteCall returns before the service is reached.
    mainScope.launch {
      abilityService.callAbilityMethod(
          GlobalContext.getContext(),
          method,
          request,
          callback ?: tempCallback,
      )
    }
  }

  /**
   * Description: 分享引用的文件
   *
   * @param reference
   */
  override fun shareReference(reference: Reference) {
    DmpRouteManager.shareFile(reference)
  }

  /**
   * sniffingAIAsk 流式查询
   *
   * @param queryId [String] 查询唯一ID
   * @param query [String] 查询内容
   * @param queryScope [List] 查询范围
   *
   */
  override fun sniffingAIAsk(
      queryId: String,
      query: String,
      queryScope: List<QueryScope>,
  ) {
    Logger.d(TAG, "dummy->sniffingAIAsk:$query $queryScope")
    try {
      // Builds the same two-level layout as startAIAsk, but the nested Bundle holds only the scope
      // flags and query id. It skips the feature check, and the request is not stored for restart.
      val queryParams = Bundle().apply {
        // 添加查询范围标志
        val queryParams = Bundle().apply {
          putQueryScopeFlags(this, queryScope)
          putString(KEY_AI_SEARCH_QUERY_ID, queryId)
        }
        putString(KEY_QUERY, query)
        putBundle(KEY_QUERY_PARAMS, queryParams)
        putString(KEY_AI_SEARCH_CALLER, GlobalContext.getPackageName())
        putLong(KEY_AI_ASK_VERSION_CODE, getAIAskVersion())
      }
      remoteCall(
          ABILITY_NAME_SNIFFING_AI_ASK,
          queryParams,
          object : IApiCallback.Stub() {
            // Each result is forwarded with its query id. A null extra becomes an empty Bundle
            // with completion false, so a registered listener never receives a null Bundle.
            override fun onResult(code: Int, resultInfo: String?, extra: Bundle?) {
              val contentStr = extra?.getBoolean("isCompleted").toString()
              Logger.d(TAG,
                  "doSniffingAiAsk code : $code result $resultInfo extra: $contentStr")
              mDmpAIAskCallback?.onSnifferAiAskResult(queryId, extra ?: Bundle(),
                  extra?.getBoolean("isCompleted") ?: false)
            }
          }
      )
    } catch (e: IllegalStateException) {
      // Errors raised while building or sending the request are reported as ExceptionState(-5).
      mDmpAIAskCallback?.onAIAskStateChanged(ExceptionState(-5))
    } catch (e: ConcurrentModificationException) {
      mDmpAIAskCallback?.onAIAskStateChanged(ExceptionState(-5))
    }
  }

  /**
   * startAIAsk 发起AIAsk流式查询
   *
   * @param queryId [String] 查询唯一ID
   * @param query [String] 查询内容
   * @param queryScope [List] 查询范围
   * @param probeRound [Int] 查询轮数
   * @param preferScope [List] 优先查询范围
   * @param queryIntent [String] 查询意图
   *
   */
  override fun startAIAsk(
      queryId: String,
      query: String,
      probeRound: Int,
      queryScope: List<QueryScope>,
      preferScope: List<QueryScope>,
      @QueryIntent queryIntent: String?,
  ) {
    // 检查当前DMP是否支持AIAsk
    if (!checkDMPSupportFeature()) {
      mDmpAIAskCallback?.onAIAskStateChanged(NotSupportState)
      Logger.e(TAG, "dmp not support ai ask feature")
      return
    }

    // The outer Bundle holds the query, caller and version code; the nested one under
    // KEY_QUERY_PARAMS holds the per-request options.
    try {
      val resultIntent = Bundle().apply {
        // 添加查询范围标志
        val queryParams = Bundle().apply {
          putQueryScopeFlags(this, queryScope)
          putString(KEY_AI_SEARCH_QUERY_ID, queryId)
          putInt(KEY_AI_SEARCH_PROBE_ROUND, probeRound)
          // The prefer list becomes one string of its elements joined with ", ", so two scopes
          // give "A, B" and an empty list gives an empty string.
          putString(KEY_AI_SEARCH_PREFER_SCOPE, preferScope.joinToString(", "))
          // Each start takes the next frame number, so frames rise across start, restart and stop
          // calls.
          putInt(KEY_AI_ASK_REQUEST_FRAME, remoteRequestFrame.getAndIncrement())
          putString(KEY_AI_ASK_QUERY_INTENT, queryIntent)
          // The no-OCR flag is always sent as true.
          putBoolean(KEY_AI_SEARCH_SUPPORT_NO_OCR, true)
        }
        putString(KEY_QUERY, query)
        putBundle(KEY_QUERY_PARAMS, queryParams)
        putString(KEY_AI_SEARCH_CALLER, GlobalContext.getPackageName())
        putLong(KEY_AI_ASK_VERSION_CODE, getAIAskVersion())
      }

      // Stored before sending, so statusHandle can resend this request even if the call fails;
      // each later start replaces it.
      lastFailedQuery = resultIntent

      remoteCall(
          ABILITY_NAME_AI_ASK,
          resultIntent,
          DmpAiAskResponseCallback.setUp(ABILITY_NAME_AI_ASK, mDmpAIAskCallback)
      )
    } catch (e: IllegalStateException) {
      mDmpAIAskCallback?.onAIAskStateChanged(ExceptionState(-5))
    } catch (e: ConcurrentModificationException) {
      mDmpAIAskCallback?.onAIAskStateChanged(ExceptionState(-5))
    }
  }

  /**
   * Description: 根据状态码处理对应的远端操作
   *
   * @param stateCode 状态码
   */
  override fun statusHandle(stateCode: Int) {
    // Maps a state code to the remote action that resolves it. Auth, permission, login, index and
    // ask-auth results go through DmpCheckStateResponseCallback with the current listener, and
    // unknown codes are ignored.
    when(stateCode) {
      PrepareState.PrepareStateEnum.STATE_NOT_AGREE_AI_UNIT.code ->
        remoteCall(
            method = ABILITY_NAME_AI_SEARCH_API_AUTH,
            callback =
                DmpCheckStateResponseCallback.getInstance()
                    .setUp(ABILITY_NAME_AI_SEARCH_API_AUTH, mDmpAIAskCallback),
        )
      PrepareState.PrepareStateEnum.STATE_NO_PERMISSION.code ->
        remoteCall(
            method = ABILITY_NAME_REQUEST_PERMISSION,
            callback =
                DmpCheckStateResponseCallback.getInstance()
                    .setUp(ABILITY_NAME_REQUEST_PERMISSION, mDmpAIAskCallback),
        )
      PrepareState.PrepareStateEnum.STATE_REQUIRE_LOGIN.code ->
        remoteCall(
            method = ABILITY_NAME_LOG_IN,
            callback =
                DmpCheckStateResponseCallback.getInstance()
                    .setUp(ABILITY_NAME_LOG_IN, mDmpAIAskCallback),
        )

      // These literal codes resend the last started query; with nothing stored, they do nothing.
      107, 100102, 200001, 3000502, 100101 -> {
        lastFailedQuery?.let { reStartAIAsk(it) }
      }

      PrepareState.PrepareStateEnum.STATE_NO_INDEX.code ->
        remoteCall(
            method = ABILITY_NAME_CREATE_INDEX,
            callback =
                DmpCheckStateResponseCallback.getInstance()
                    .setUp(ABILITY_NAME_CREATE_INDEX, mDmpAIAskCallback),
        )
      // Model download has its own callback: code 0 hands the extra Bundle to
      // downloadModelCallback, and any other code reaches the listener as ExceptionState with that
      // code.
      PrepareState.PrepareStateEnum.STATE_NO_MODEL.code ->
        remoteCall(
            method = ABILITY_NAME_AI_MODEL_DOWNLOAD,
            callback = object : IApiCallback.Stub() {
              override fun onResult(code: Int, result: String?, extra: Bundle?) {
                if (code == 0) {
                  downloadModelCallback(result = extra)
                } else {
                  mDmpAIAskCallback?.onAIAskStateChanged(ExceptionState(code))
                  Logger.e("AIAskManager", "remote error $code $result")
                }
              }
            }
        )
      PrepareState.PrepareStateEnum.STATE_NOT_AGREE_AI_ASK.code ->
        remoteCall(
            method = ABILITY_NAME_AI_ASK_AUTH,
            callback =
                DmpCheckStateResponseCallback.getInstance().setUp(ABILITY_NAME_AI_ASK_AUTH, mDmpAIAskCallback),
        )
      else -> {}
    }
  }

  /**
   * stopAIAsk 停止AIAsk流式查询
   *
   * @param queryId [String] 查询唯一ID
   *
   */
  override fun stopAIAsk(queryId: String): Boolean {
    // Sends the caller package plus a nested Bundle with the query id and a new frame, using the
    // default response callback. It returns true once the request is launched, not when the
    // service has stopped.
    try {
      val resultIntent = Bundle().apply {
        putString(KEY_AI_SEARCH_CALLER, GlobalContext.getContext().packageName)
        val queryParams = Bundle().apply {
          putString(KEY_AI_SEARCH_QUERY_ID, queryId)
          putInt(KEY_AI_ASK_REQUEST_FRAME, remoteRequestFrame.getAndIncrement())
        }
        putBundle(KEY_QUERY_PARAMS, queryParams)
      }
      remoteCall(ABILITY_NAME_STOP_AI_ASK, resultIntent)
      return true
    } catch (e: RemoteException) {
      Logger.e("AIAskManager", "stopAiSearch failed: ${e.message}")
      return false
    }
  }

  /**
   * Description: 自定义埋点数据
   *
   * @param bundle 可以参考[TRACE_EVENT_CATEGORY_RESULT_RESPONSE] [TRACE_EVENT_KEY_FIRST_WORD_DURATION] 传值 自定义
   */
  override fun traceEvent(bundle: Bundle) {
    // The Bundle is forwarded unchanged, so the caller chooses its keys, such as
    // TRACE_EVENT_CATEGORY and the data keys above.
    remoteCall(ABILITY_NAME_TRACE_EVENT, bundle)
  }

  /**
   * unregisterDmpAIAskCallback 注销AIAsk回调
   *
   * @param callback [DmpAIAskCallback] 回调
   *
   */
  @Synchronized
  override fun unregisterDmpAIAskCallback(callback: DmpAIAskCallback?) {
    Logger.d(TAG, "unregisterDmpAIAskCallback [${mDmpAIAskCallback.hashCode()}]")
    // 避免覆盖新注册的监听器
    if (callback == null || callback == mDmpAIAskCallback) {
      // A null argument or the current listener clears it and tears down both response callbacks;
      // a stale callback from an earlier registration leaves the newer listener and its callbacks
      // in place.
      mDmpAIAskCallback = null
      DmpCheckStateResponseCallback.getInstance().tearDown()
      DmpAiAskResponseCallback.tearDown()
    }
  }

}
