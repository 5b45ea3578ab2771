package com.seldedex.ma2.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.seldedex.ma2.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Modifier

/**
 * Inflates bindings of several screens through their own inflate/bind methods inside an
 * AppCompatActivity running the app theme, and checks that every view field (and every field of
 * an included layout's binding) was found.
 */
@RunWith(RobolectricTestRunner::class)
class ViewBindingInflateTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var inflater: LayoutInflater
    private lateinit var parent: ViewGroup

    @Before
    fun setUp() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        activity = controller.setup().get()
        inflater = activity.layoutInflater
        parent = FrameLayout(activity)
        activity.setContentView(parent)
    }

    @Test
    fun mainAndHomeScreens() {
        assertAllFound(ActivityMainBinding.inflate(inflater, parent, true))
        assertAllFound(FragmentHomeBinding.inflate(inflater, parent, false))
        assertAllFound(FragmentHomeContentsBinding.inflate(inflater, parent, false))
        assertAllFound(FragmentTopBinding.inflate(inflater, parent, false))
    }

    @Test
    fun productScreens() {
        assertAllFound(FragmentProductListBinding.inflate(inflater, parent, false))
        assertAllFound(FragmentProductDetailBinding.inflate(inflater, parent, false))
        assertAllFound(ProductDetailDialogSizeColorBinding.inflate(inflater))
        assertAllFound(FragmentSearchFilterParticularsBinding.inflate(inflater, parent, false))
        assertAllFound(ActivitySearchFilterDetailListBinding.inflate(inflater))
    }

    @Test
    fun cartAccountAndListScreens() {
        assertAllFound(FragmentShoppingCartBinding.inflate(inflater, parent, false))
        assertAllFound(CartItemViewBinding.inflate(inflater, parent, false))
        assertAllFound(FragmentFavoriteBinding.inflate(inflater, parent, false))
        assertAllFound(FragmentLoginBinding.inflate(inflater, parent, false))
        assertAllFound(FragmentOthersBinding.inflate(inflater, parent, false))
        assertAllFound(FragmentWebViewBinding.inflate(inflater, parent, false))
        assertAllFound(DialogExeptionNoTitleBinding.inflate(inflater))
        assertAllFound(SimpleSpinnerItemBinding.inflate(inflater, parent, false))
    }

    /**
     * Checks every public field of the binding, descends into included bindings, and binds the
     * same root a second time through the static bind(View).
     */
    private fun assertAllFound(binding: ViewBinding) {
        assertNotNull(binding.root)
        checkFields(binding, binding.javaClass.simpleName)
        val rebound = binding.javaClass.getMethod("bind", android.view.View::class.java)
            .invoke(null, binding.root) as ViewBinding
        assertSame(binding.root, rebound.root)
    }

    private fun checkFields(binding: ViewBinding, path: String) {
        for (field in binding.javaClass.declaredFields) {
            if (!Modifier.isPublic(field.modifiers) || Modifier.isStatic(field.modifiers)) continue
            val value = field.get(binding)
            assertNotNull("$path.${field.name}", value)
            if (value is ViewBinding) checkFields(value, "$path.${field.name}")
        }
    }
}
