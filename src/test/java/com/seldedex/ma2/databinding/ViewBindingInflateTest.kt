/*
 * Runs each listed binding class through reflection. Its static inflate(LayoutInflater, ViewGroup,
 * boolean) runs against a FrameLayout that is the activity's content view, then its static
 * bind(View) runs on the resulting root. setUp must run before each test because it sets the
 * lateinit inflater and parent that inflateAndCheck reads. checkFields walks each binding's public
 * instance fields, descends into nested bindings, and reports any null field by its dotted path.
 */
package com.seldedex.ma2.databinding

import android.app.Application
import android.view.LayoutInflater
import android.view.View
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
import org.robolectric.annotation.Config
import java.lang.reflect.Modifier

/**
 * Inflates bindings of several screens through their own static inflate and bind methods inside an
 * AppCompatActivity running the app theme, and checks that every view field (and every field of
 * an included layout's binding) was found. A plain Application keeps the app's start-up out of
 * this test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewBindingInflateTest {
    private lateinit var inflater: LayoutInflater
    private lateinit var parent: ViewGroup

    @Before
    fun setUp() {
        // The theme is set on the activity before setup() so that onCreate and all later inflation
        // use the app theme instead of the activity's default one.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        inflater = activity.layoutInflater
        // The parent only gives each root its layout parameters. Because inflate is called with
        // attachToRoot false, no root is ever added to it, so it stays empty from one binding to
        // the next.
        parent = FrameLayout(activity)
        activity.setContentView(parent)
    }

    @Test
    fun mainAndHomeScreens() {
        inflateAndCheck(
            ActivityMainBinding::class.java, FragmentTopBinding::class.java, FragmentHomeBinding::class.java,
            FragmentHomeContentsBinding::class.java,
        )
    }

    @Test
    fun productScreens() {
        inflateAndCheck(
            FragmentProductListBinding::class.java, FragmentProductDetailBinding::class.java,
            ProductDetailDialogSizeColorBinding::class.java, FragmentSearchFilterParticularsBinding::class.java,
            ActivitySearchFilterDetailListBinding::class.java,
        )
    }

    @Test
    fun cartAccountAndOtherScreens() {
        inflateAndCheck(
            FragmentShoppingCartBinding::class.java, CartItemViewBinding::class.java, FragmentFavoriteBinding::class.java,
            FragmentLoginBinding::class.java, FragmentOthersBinding::class.java, FragmentWebViewBinding::class.java,
            DialogExeptionNoTitleBinding::class.java, SimpleSpinnerItemBinding::class.java,
        )
    }

    /**
     * The methods are found by exact signature. A class without inflate(LayoutInflater, ViewGroup,
     * boolean) or bind(View) fails with NoSuchMethodException. An exception thrown inside either
     * method arrives wrapped in InvocationTargetException.
     */
    private fun inflateAndCheck(vararg classes: Class<out ViewBinding>) {
        for (cls in classes) {
            // javaPrimitiveType selects the primitive boolean parameter rather than
            // java.lang.Boolean. The receiver is null because both methods are static.
            val binding = cls.getMethod(
                "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType,
            ).invoke(null, inflater, parent, false) as ViewBinding
            assertNotNull(binding.root)
            checkFields(binding, cls.simpleName)
            // The static bind(View) over the same root finds the same views again.
            val rebound = cls.getMethod("bind", View::class.java).invoke(null, binding.root) as ViewBinding
            // assertSame rather than assertEquals, because bind must wrap the very view it was
            // given.
            assertSame(binding.root, rebound.root)
            checkFields(rebound, cls.simpleName)
        }
    }

    /**
     * The path grows by one field name at each level. For example, a null field b inside nested
     * binding field a of FragmentTopBinding is reported as FragmentTopBinding.a.b.
     */
    private fun checkFields(binding: ViewBinding, path: String) {
        for (field in binding.javaClass.declaredFields) {
            // Only public instance fields are checked, so private members and static members of
            // the binding class are skipped.
            if (!Modifier.isPublic(field.modifiers) || Modifier.isStatic(field.modifiers)) continue
            val value = field.get(binding)
            assertNotNull("$path.${field.name}", value)
            // A nested binding is checked the same way, so views of an included layout are also
            // required to be non-null.
            if (value is ViewBinding) checkFields(value, "$path.${field.name}")
        }
    }
}
