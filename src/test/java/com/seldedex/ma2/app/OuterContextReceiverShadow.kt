package com.seldedex.ma2.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.util.ReflectionHelpers

/**
 * A receiver an activity registers gets that activity as its onReceive context on a device (the outer context of
 * the activity's ContextImpl); Robolectric hands it the ContextImpl. MaintainBroadcastReceiver tells the screen by
 * that context, so the device's way is kept here. Registered in src/test/resources/robolectric.properties; the
 * outer context itself is set as a device sets it, before the activity's onCreate ([setOuterContext]).
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
class OuterContextReceiverShadow : ShadowContextImpl() {
    @RealObject
    private lateinit var contextImpl: Context

    @Implementation
    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?): Intent? =
        register(receiver, filter, 0)

    @Implementation
    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?, flags: Int): Intent? =
        register(receiver, filter, flags)

    @Implementation
    override fun registerReceiver(
        receiver: BroadcastReceiver?, filter: IntentFilter?, permission: String?, scheduler: Handler?, flags: Int
    ): Intent? = register(receiver, filter, flags, permission, scheduler)

    private fun register(
        receiver: BroadcastReceiver?, filter: IntentFilter?, flags: Int, permission: String? = null, scheduler: Handler? = null
    ): Intent? {
        val outer = ReflectionHelpers.callInstanceMethod<Context>(contextImpl, "getOuterContext") ?: contextImpl
        val instrumentation = Shadow.extract<ShadowInstrumentation>(ShadowInstrumentation.getInstrumentation())
        val method = ShadowInstrumentation::class.java.getDeclaredMethod(
            "registerReceiver", BroadcastReceiver::class.java, IntentFilter::class.java, String::class.java,
            Handler::class.java, Int::class.javaPrimitiveType, Context::class.java
        ).apply { isAccessible = true }
        return method.invoke(instrumentation, receiver, filter, permission, scheduler, flags, outer) as Intent?
    }
}

/** What a device's ActivityThread does when it creates an activity: the activity is its ContextImpl's outer context. */
internal fun setOuterContext(activity: android.app.Activity) {
    ReflectionHelpers.callInstanceMethod<Any>(
        activity.baseContext, "setOuterContext", ReflectionHelpers.ClassParameter.from(Context::class.java, activity)
    )
}
