/*
 * Static provider functions that forward to a UseCaseModule instance, in two tiers.
 * UseCasesFactory and AuthUseCasesFactory build the grouped UseCases and AuthUseCases from their
 * remote sources. Every other factory except PagingModule takes one of those groups and returns a
 * single use case from it. So the groups have to be provided before any single use case.
 */
package modules

import app.auth.usecase.AuthUseCases
import app.remote.FormRemoteDataSource
import app.remote.UseCases
import com.alsavel.auth.AuthRepository
import com.alsavel.ncedc.ui.history.MapOrdersListWithActivityUseCase
import di.module.UseCaseModule

// AppComponent's factories over di/module/UseCaseModule.kt, one @Provides each.

object UseCasesFactory {
    /**
     * The data-layer group is built over the FormRemoteDataSource that RepositoryFactories
     * provides.
     */
    @JvmStatic fun provide(module: UseCaseModule, remote: FormRemoteDataSource): UseCases = module.provideUseCaseGroup(remote)
}

object AuthUseCasesFactory {
    /**
     * The auth group is built over AuthRepository rather than FormRemoteDataSource, through a
     * module method named provideUseCaseHost.
     */
    @JvmStatic fun provide(module: UseCaseModule, remote: AuthRepository): AuthUseCases = module.provideUseCaseHost(remote)
}

object PagingModule {
    /**
     * The history mapping use case needs only the module and no other dependency.
     */
    @JvmStatic fun provide(module: UseCaseModule): MapOrdersListWithActivityUseCase = module.provideHistoryState()
}

object ProfileUseCaseFactory {
    /**
     * Each of the six auth factories from here picks one use case out of the AuthUseCases group:
     * profile, app config, forget password, reset password, reset OTP and the locally stored
     * profile.
     */
    @JvmStatic fun provide(module: UseCaseModule, useCases: AuthUseCases): AuthUseCases.ProfileUseCase = module.provideProfileUseCase(useCases)
}

object AppConfigUseCaseFactory {
    @JvmStatic fun provide(module: UseCaseModule, useCases: AuthUseCases): AuthUseCases.AppConfigUseCase = module.provideAppConfigUseCase(useCases)
}

object ForgetPasswordUseCaseFactory {
    @JvmStatic fun provide(module: UseCaseModule, useCases: AuthUseCases): AuthUseCases.ForgetPasswordUseCase = module.provideForgetPasswordUseCase(useCases)
}

object ResetPasswordUseCaseFactory {
    @JvmStatic fun provide(module: UseCaseModule, useCases: AuthUseCases): AuthUseCases.ResetPasswordUseCase = module.provideResetPasswordUseCase(useCases)
}

object ResetPasswordOtpUseCaseFactory {
    @JvmStatic fun provide(module: UseCaseModule, useCases: AuthUseCases): AuthUseCases.ResetPasswordOtpUseCase = module.provideResetPasswordOtpUseCase(useCases)
}

object LocalProfileUseCaseFactory {
    @JvmStatic fun provide(module: UseCaseModule, useCases: AuthUseCases): AuthUseCases.GetUserProfileUserCaseLocally = module.provideLocalProfileUseCase(useCases)
}

object InvoicesUseCaseFactory {
    /**
     * From here on, each factory picks one use case out of the UseCases group that UseCasesFactory
     * builds.
     */
    @JvmStatic fun provide(module: UseCaseModule, useCases: UseCases): UseCases.InvoicesUseCase = module.provideInvoicesUseCase(useCases)
}

object PaymentDetailsUseCaseFactory {
    @JvmStatic fun provide(module: UseCaseModule, useCases: UseCases): UseCases.PaymentDetailsUseCase = module.providePaymentDetailsUseCase(useCases)
}

object PaymentUseCaseFactory {
    @JvmStatic fun provide(module: UseCaseModule, useCases: UseCases): UseCases.PaymentUseCase = module.providePaymentUseCase(useCases)
}

object FileUploadUseCaseFactory {
    /**
     * FileUploadUseCase and the UploadUseCase further down are distinct. ServiceFormInjector sets
     * the first into uploadFileUseCase and the second into multiPartUploadUseCase.
     */
    @JvmStatic fun provide(module: UseCaseModule, useCases: UseCases): UseCases.FileUploadUseCase = module.provideFileUploadUseCase(useCases)
}

object SubmitUseCaseFactory {
    @JvmStatic fun provide(module: UseCaseModule, useCases: UseCases): UseCases.SubmitUseCase = module.provideSubmitUseCase(useCases)
}

object PostPolicyUseCaseFactory {
    /**
     * The policy use case provided here is the one ServiceFormInjector sets into
     * createPolicyUseCase.
     */
    @JvmStatic fun provide(module: UseCaseModule, useCases: UseCases): UseCases.PostPolicyUseCase = module.providePostPolicyUseCase(useCases)
}

object CategoriesUseCaseFactory {
    @JvmStatic fun provide(module: UseCaseModule, useCases: UseCases): UseCases.GetCategoriesUseCase = module.provideCategoriesUseCase(useCases)
}

object MyOrdersUseCaseFactory {
    @JvmStatic fun provide(module: UseCaseModule, useCases: UseCases): UseCases.MyOrdersUseCase = module.provideMyOrdersUseCase(useCases)
}

object OrderDetailsUseCaseFactory {
    @JvmStatic fun provide(module: UseCaseModule, useCases: UseCases): UseCases.OrderDetailsUseCase = module.provideOrderDetailsUseCase(useCases)
}

object OrderListUseCaseFactory {
    @JvmStatic fun provide(module: UseCaseModule, useCases: UseCases): UseCases.OrderListUseCase = module.provideOrderListUseCase(useCases)
}

object DocumentUseCaseFactory {
    @JvmStatic fun provide(module: UseCaseModule, useCases: UseCases): UseCases.DocumentUseCase = module.provideDocumentUseCase(useCases)
}

object ServiceUseCaseFactory {
    /**
     * ServiceUseCase and ServiceBySlugUseCase are separate use cases, each from its own module
     * method.
     */
    @JvmStatic fun provide(module: UseCaseModule, useCases: UseCases): UseCases.ServiceUseCase = module.provideServiceUseCase(useCases)
}

object ServiceBySlugUseCaseFactory {
    @JvmStatic fun provide(module: UseCaseModule, useCases: UseCases): UseCases.ServiceBySlugUseCase = module.provideServiceBySlugUseCase(useCases)
}

object BillUseCaseFactory {
    @JvmStatic fun provide(module: UseCaseModule, useCases: UseCases): UseCases.BillUseCase = module.provideBillUseCase(useCases)
}

object UploadUseCaseFactory {
    @JvmStatic fun provide(module: UseCaseModule, useCases: UseCases): UseCases.UploadUseCase = module.provideUploadUseCase(useCases)
}
