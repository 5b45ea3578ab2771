/*
 * Empty ViewModel, used as WebViewMaActivity's BaseActivity type argument.
 */
package com.seldedex.ma2.custom.view.others

import androidx.lifecycle.ViewModel

class MAWebViewModel: ViewModel() {
}
