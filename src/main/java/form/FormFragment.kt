/*
 * Hosts a form screen whose data and actions come from a subclass-supplied FormService, wired into
 * a fragment-scoped FormViewModel. In onCreateView the handler's functions are copied into the
 * view model. onViewCreated then installs back handling, starts loading and forwards successful
 * results back to the handler's onSuccess. A Compose top bar shows the step title from loadStep.
 */
package form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.ui.SetSystemBars
import com.alsavel.eehc.R
import com.alsavel.model.core.ApiResponse
import result.ApiResult
import databinding.ScreenBinding
import network.config.FormService
import notice.BackTopBar

abstract class FormFragment<T : ApiResponse> : Fragment(R.layout.screen) {
    private var binding: ScreenBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView, when
     * binding is null.
     */
    private val _binding get() = checkNotNull(binding)
    private val viewModel: FormViewModel<T> by viewModels()

    /**
     * The callback is tied to viewLifecycleOwner, so it is removed with the view. Because it is
     * enabled, every system back press goes to the subclass's onBackPressed instead of the default
     * behaviour.
     */
    private fun setupBackPress() {
        applyLightStatusBar()

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackPressed()
                }
            }
        )
    }

    abstract fun getFormHandler(): FormService<T>

    abstract fun onBackPressed()

    abstract suspend fun loadStep(): String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ScreenBinding.inflate(inflater, container, false)
        // These bound references are assigned here so they are in place before onViewCreated calls
        // loadService.
        viewModel.getService = getFormHandler()::getService
        viewModel.getStep = getFormHandler()::getStep
        viewModel.submit = getFormHandler()::submit
        viewModel.fileUploader = getFormHandler().getFileUploader()
        // The editing flag is read once per view creation and is not refreshed later.
        viewModel.setEditing(getFormHandler().isEditing())
        viewModel.editOrder = getFormHandler()::editOrder
        viewModel.fieldHandler = getFormHandler()::getOptions
        return _binding.root
    }

    override fun onDestroyView() {
        // Dropping the binding releases the view hierarchy once the view is destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupBackPress()

        viewModel.loadService()

        viewModel.result.observe(viewLifecycleOwner) {
            // Null values and non-success results are ignored; only success data reaches the
            // handler.
            val content = it?.peekContent()
            if (content is ApiResult.Success) {
                getFormHandler().onSuccess(content.data)
            }
        }

        _binding.composeView.setContent {
            val scaffoldState = rememberScaffoldState()
            val scope = rememberCoroutineScope()
            SetSystemBars(
                darkTheme = true
            ) {
                // The top bar's back button calls setEnabled(false) before onBackPressed, but the
                // system back path goes straight to onBackPressed.
                Scaffold(scaffoldState = scaffoldState, topBar = {
                    val stepTitle by produceState("") { value = loadStep() }
                    BackTopBar(
                        // The step title is loaded in the background and shown once it arrives
                        title = stepTitle,
                        onBackClicked = {
                            viewModel.setEnabled(false)
                            onBackPressed()
                        }
                    )
                }) {}
            }
        }
    }

}
