/*
 * Base for screens that take their ViewModel and view binding from the subclass's type arguments
 * and lock the font scale at 1.0. onCreate first checks that NautilusConfig is ready. Only then
 * does it create the ViewModel, inflate the binding, set it as content and call initialize.
 */
package com.seldedex.ma2.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import java.lang.reflect.ParameterizedType

/**
 * ベースActivity
 *
 * 継承用のActivity
 *
 */
abstract class BaseActivity<VM : ViewModel, B : ViewBinding> : AppCompatActivity() {

    lateinit var viewModel: VM

    lateinit var binding: B

    private fun getViewModelClass(): Class<VM> {
        // This needs a direct subclass that passes concrete types. For example, FooActivity :
        // BaseActivity<FooViewModel, FooBinding>() gives FooViewModel from index 0. A subclass
        // whose superclass is not parameterized fails this cast.
        val superClass = javaClass.genericSuperclass as ParameterizedType
        @Suppress("UNCHECKED_CAST")
        return superClass.actualTypeArguments[0] as Class<VM>
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On the restart path viewModel and binding stay uninitialized, and initialize is never
        // called.
        if (!NautilusConfig.isReady()) {
            ((application as? NautilusApplicationInterface)
                ?.onActivityForceRestart(this))
            return
        }
        viewModel = ViewModelProvider(this)[getViewModelClass()]
        binding = getViewBinding()
        setContentView(binding.root)
        initialize()
    }

    /**
     * 端末のフォントサイズが変えられないようにする処理
     */
    override fun attachBaseContext(newBase: Context?) {
        val configuration = Configuration(newBase?.resources?.configuration)
            .apply { fontScale = 1.0f }
        // The override is applied before super.attachBaseContext, so it is in place before the
        // context's resources are first created.
        applyOverrideConfiguration(configuration)
        super.attachBaseContext(newBase)
    }

    abstract fun getViewBinding(): B

    abstract fun initialize()
}
