/*
 * Writes dependencies straight into ServiceFormFragment's fields, with one static setter per
 * field, so the fragment gets its use cases and config flow without taking them in a constructor.
 * Each method does only that assignment.
 */
package form;

import app.remote.UseCases;
import app.settings.AppSettingsUseCases;
import com.alsavel.model.response.Config;
import com.alsavel.ncedc.ui.form.ServiceFormFragment;
import kotlinx.coroutines.flow.Flow;

/** Sets ServiceFormFragment's injected fields. */
public final class ServiceFormInjector {
    /**
     * The private constructor means the class is never instantiated; it holds only static setters.
     */
    private ServiceFormInjector() {
    }

    /**
     * Field names differ from method names: file upload goes into uploadFileUseCase, and the
     * policy use case below goes into createPolicyUseCase.
     */
    public static void injectFileUploadUseCase(ServiceFormFragment instance, UseCases.FileUploadUseCase useCase) {
        instance.uploadFileUseCase = useCase;
    }

    public static void injectPostPolicyUseCase(ServiceFormFragment instance, UseCases.PostPolicyUseCase useCase) {
        instance.createPolicyUseCase = useCase;
    }

    public static void injectAppConfigLocallyUseCase(ServiceFormFragment instance,
            AppSettingsUseCases.AppConfigLocallyUseCase useCase) {
        instance.appConfigLocallyUseCase = useCase;
    }

    public static void injectUploadUseCase(ServiceFormFragment instance, UseCases.UploadUseCase useCase) {
        instance.multiPartUploadUseCase = useCase;
    }

    /**
     * The fragment receives the Flow itself, not a Config value, and must collect it to read the
     * configuration.
     */
    public static void injectConfigFlow(ServiceFormFragment instance, Flow<Config> configFlow) {
        instance.appConfig = configFlow;
    }
}
