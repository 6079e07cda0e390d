/*
 * Dagger module that turns two use-case holders into separately injectable bindings. UseCases,
 * built from FormRemoteDataSource, supplies the bill, invoice, payment, order, document, service,
 * upload, submit and categories use cases, and AuthUseCases, built from AuthRepository, supplies
 * the profile, app config and password use cases. Each getter provider takes its holder as a
 * parameter, so Dagger first resolves it through provideUseCaseGroup or provideUseCaseHost. It
 * also exposes the history state that getInstance returns.
 */
package di.module

import app.auth.usecase.AuthUseCases
import app.remote.FormRemoteDataSource
import app.remote.UseCases
import com.alsavel.auth.AuthRepository
import com.alsavel.ncedc.ui.history.getInstance
import dagger.Module
import dagger.Provides

@Module
class UseCaseModule {

    /**
     * Return types are inferred from the UseCases fields, so retyping a field there changes the
     * type this binding provides.
     */
    @Provides
    internal fun provideBillUseCase(useCases: UseCases) = useCases.bill

    @Provides
    internal fun provideInvoicesUseCase(useCases: UseCases) = useCases.invoices

    @Provides
    internal fun providePaymentDetailsUseCase(useCases: UseCases) = useCases.paymentDetails

    @Provides
    internal fun providePaymentUseCase(useCases: UseCases) = useCases.payment

    @Provides
    internal fun providePostPolicyUseCase(useCases: UseCases) = useCases.postPolicy

    @Provides
    internal fun provideMyOrdersUseCase(useCases: UseCases) = useCases.myOrders
    @Provides
    internal fun provideDocumentUseCase(useCases: UseCases) = useCases.document

    @Provides
    internal fun provideOrderDetailsUseCase(useCases: UseCases) = useCases.orderDetails

    @Provides
    internal fun provideOrderListUseCase(useCases: UseCases) = useCases.orderList

    @Provides
    internal fun provideServiceUseCase(useCases: UseCases) = useCases.service

    @Provides
    internal fun provideServiceBySlugUseCase(useCases: UseCases) = useCases.serviceBySlug

    @Provides
    internal fun provideUploadUseCase(useCases: UseCases) = useCases.upload

    @Provides
    internal fun provideFileUploadUseCase(useCases: UseCases) = useCases.fileUpload

    /**
     * Unscoped, so Dagger calls this for every UseCases request, and two injected use cases from
     * this holder come from two separate UseCases objects.
     */
    @Provides
    internal fun provideUseCaseGroup(remote: FormRemoteDataSource) = UseCases(remote)


    @Provides
    internal fun provideSubmitUseCase(useCases: UseCases) = useCases.submit

    @Provides
    internal fun provideProfileUseCase(useCases: AuthUseCases) = useCases.profileUseCase

    @Provides
    internal fun provideAppConfigUseCase(useCases: AuthUseCases) = useCases.appConfigUseCase



    @Provides
    internal fun provideResetPasswordOtpUseCase(useCases: AuthUseCases) = useCases.resetPasswordOtpUseCase
    @Provides
    internal fun provideForgetPasswordUseCase(useCases: AuthUseCases) = useCases.forgetPasswordUseCase
    @Provides
    internal fun provideLocalProfileUseCase(useCases: AuthUseCases) = useCases.localProfileUseCase
    @Provides
    internal fun provideResetPasswordUseCase(useCases: AuthUseCases) = useCases.resetPasswordUseCase
    /**
     * Same unscoped pattern as provideUseCaseGroup: each AuthUseCases request wraps the
     * AuthRepository in a new holder.
     */
    @Provides
    internal fun provideUseCaseHost(remote: AuthRepository) = AuthUseCases(remote)



    @Provides
    internal fun provideCategoriesUseCase(useCases: UseCases) = useCases.categories

    /**
     * This returns whatever getInstance in ScopeHolder.kt yields, so how long that object lives is
     * decided there, not by this module.
     */
    @Provides
    internal fun provideHistoryState() = getInstance()
}
