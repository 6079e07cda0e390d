/*
 * Wires the app's object graph by hand. One application-wide component creates the network,
 * storage, dispatcher and use-case objects, and nested components for retained scope, activities,
 * fragments and ViewModels reach back into it for every dependency. Gson, the dispatchers holder,
 * the logging interceptor, the OkHttp client, the ApiService and the config Flow are each created
 * once per AppComponent behind a double-checked lock; every other provide method builds a new
 * object on each call. Data flows from OkHttp through ApiService and FormRemoteDataSource into the
 * use-case factories, and from there into fragments and ViewModels. ViewModels are found through a
 * map keyed by class name, whose providers switch on an integer id to pick a create method.
 */
package app.di;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import builders.ActivityBuilderApi;
import builders.FragmentBuilderApi;
import builders.SingletonBuilderApi;
import builders.ViewModelBuilderApi;
import com.alsavel.auth.AuthActivityInjector;
import com.alsavel.auth.AuthRepository;
import com.alsavel.auth.AuthenticationActivity;
import com.alsavel.auth.ui.AuthViewModel;
import com.alsavel.auth.ui.AuthViewModelKeyProvider;
import com.alsavel.auth.ui.LoginFragment;
import com.alsavel.auth.ui.LoginFragmentInjector;
import com.alsavel.auth.ui.RegisterFragment;
import com.alsavel.auth.ui.RegisterFragmentInjector;
import com.alsavel.auth.ui.forget.OtpFragment;
import com.alsavel.auth.ui.forget.OtpFragmentInjector;
import com.alsavel.auth.ui.forget.ResetPasswordFragment;
import com.alsavel.auth.ui.forget.ResetPasswordFragmentInjector;
import com.alsavel.auth.ui.forget.RestorePasswordFragment;
import com.alsavel.auth.ui.forget.RestorePasswordFragmentInjector;
import com.alsavel.auth.ui.forget.RestorePasswordViewModel;
import com.alsavel.auth.ui.forget.RestorePasswordViewModelKeyProvider;
import com.alsavel.model.response.Config;
import com.alsavel.ncedc.MainActivity;
import com.alsavel.ncedc.MainApplication;
import com.alsavel.ncedc.MainViewModel;
import com.alsavel.ncedc.details.DetailsViewPager;
import com.alsavel.ncedc.details.DetailsViewPagerInjector;
import com.alsavel.ncedc.details.HistoryViewModel;
import com.alsavel.ncedc.details.HistoryViewModelKeys;
import com.alsavel.ncedc.ui.filter.FilterFragment;
import com.alsavel.ncedc.ui.form.ServiceFormFragment;
import com.alsavel.ncedc.ui.form.ServiceViewModel;
import com.alsavel.ncedc.ui.history.OrderListFragment;
import com.alsavel.ncedc.ui.history.OrderListFragmentInjector;
import com.alsavel.ncedc.ui.history.OrderListViewModel;
import com.alsavel.ncedc.ui.history.OrderListViewModelKeys;
import com.alsavel.ncedc.ui.history.bottomSheet.CyclesViewModel;
import com.alsavel.ncedc.ui.home.HomeFragment;
import com.alsavel.ncedc.ui.home.HomeFragmentComponent;
import com.alsavel.ncedc.ui.home.HomeViewModel;
import com.alsavel.ncedc.ui.home.HomeViewModelKeyProvider;
import com.alsavel.ncedc.ui.home.search.SearchFragment;
import com.alsavel.ncedc.ui.home.search.SearchFragmentComponent;
import com.alsavel.ncedc.ui.more.MoreFragment;
import com.alsavel.ncedc.ui.more.MoreFragmentComponent;
import com.alsavel.ncedc.ui.more.notification.NotificationsViewModel;
import com.alsavel.ncedc.ui.more.profile.ChangePassFragment;
import com.alsavel.ncedc.ui.more.profile.ChangePassFragmentComponent;
import com.alsavel.ncedc.ui.more.profile.EditProfileFragment;
import com.alsavel.ncedc.ui.more.profile.EditProfileFragmentComponent;
import com.alsavel.ncedc.ui.more.profile.ProfileFragment;
import com.alsavel.ncedc.ui.more.profile.ProfileFragmentComponent;
import com.alsavel.ncedc.ui.pay.PayBillsFragment;
import com.alsavel.ncedc.ui.pay.PayBillsViewModel;
import com.alsavel.ncedc.ui.pay.PayBillsViewModelKeyProvider;
import com.alsavel.ncedc.ui.payment.PaymentDetailsFragment;
import com.alsavel.ncedc.ui.payment.bottomSheet.PaymentViewModel;
import com.alsavel.ncedc.ui.splash.SplashFragment;
import com.google.gson.Gson;

import cycles.CycleSheetFragment;
import cycles.CyclesViewModelKeyProvider;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;
import form.ServiceFormInjector;
import form.ServiceViewModelKeyProvider;

import java.util.Map;
import java.util.Set;

import modules.ApiServiceFactory;
import modules.AppConfigUseCaseFactory;
import modules.AuthUseCasesFactory;
import modules.BillUseCaseFactory;
import modules.CategoriesUseCaseFactory;
import modules.ConfigFlowFactory;
import modules.DefaultDispatcherModule;
import modules.DispatchersModule;
import modules.DocumentUseCaseFactory;
import modules.FileUploadUseCaseFactory;
import modules.ForgetPasswordUseCaseFactory;
import modules.FormRemoteDataSourceFactory;
import modules.GsonModule;
import modules.InvoicesUseCaseFactory;
import modules.IoDispatcherModule;
import modules.LocalProfileUseCaseFactory;
import modules.LoggingModule;
import modules.MainDispatcherModule;
import modules.MyOrdersUseCaseFactory;
import di.module.NetworkModule;
import modules.OkHttpModule;
import modules.OrderDetailsUseCaseFactory;
import modules.OrderListUseCaseFactory;
import modules.PagingModule;
import modules.PaymentDetailsUseCaseFactory;
import modules.PaymentUseCaseFactory;
import modules.PostPolicyUseCaseFactory;
import modules.ProfileUseCaseFactory;
import di.module.RepositoryModule;
import modules.ResetPasswordOtpUseCaseFactory;
import modules.ResetPasswordUseCaseFactory;
import modules.ServiceBySlugUseCaseFactory;
import modules.ServiceUseCaseFactory;
import modules.SubmitUseCaseFactory;
import modules.UploadUseCaseFactory;
import di.module.UseCaseModule;
import modules.UseCasesFactory;

import app.network.AppCoroutineDispatchers;
import app.network.AuthInterceptor;
import app.network.LanguageInterceptor;
import app.network.LogoutInterceptor;
import app.network.NullOnEmptyConverterFactory;
import repository.NotificationRepository;
import notificationkeys.NotificationsViewModelKeyProvider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import orders.paging.MyOrdersPagingUseCase;
import orders.paging.OrderListPagingUseCase;
import payment.PaymentViewModelKeyProvider;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.flow.Flow;
import app.remote.ApiService;
import app.remote.FormRemoteDataSource;
import app.remote.UseCases;
import settings.AppConfigLocallyUseCaseFactory;
import app.settings.AppSettingsUseCases;
import settings.AppSettingsUseCasesFactory;
import settings.GetAccessTokenUseCaseFactory;
import settings.GetAlertsUseCaseFactory;
import settings.IsUserLoggedInUseCaseFactory;
import app.settings.PrefStoreImpl;
import settings.SetAlertsShownUseCaseFactory;
import app.settings.SettingsModule;
import app.auth.usecase.AuthUseCases;
import util.DoubleCheckHelper;
import util.Uninitialized;

/**
 * The only way to create this class is through builder(). The private constructor takes the five
 * module instances that the provide methods pass as receivers to their factory calls.
 */
public final class AppComponent extends ApplicationComponent implements ApplicationInjector {
    /**
     * Self reference handed to each SingletonComponentBuilder, so that nested components can call
     * this component's private provide methods.
     */
    private final AppComponent appComponent = this;

    /**
     * Each cache starts as its own Uninitialized sentinel, and the provide method locks on that
     * sentinel. Because each field has its own lock, the caches never contend with one another.
     * Once the real object replaces the sentinel, later reads skip the lock, and volatile makes
     * that replacement visible to other threads.
     */
    private volatile Object gsonCache = new Uninitialized();

    /**
     * Cache for provideAuthStore.
     */
    private volatile Object authStoreCache = new Uninitialized();
    private volatile Object loggingInterceptorCache = new Uninitialized();
    /**
     * Cache for the single OkHttpClient. The interceptors passed in when it is built stay with
     * this client for the life of the component; later calls to provideAuthHeaders or
     * provideLanguageInterceptor build new objects that this client never sees.
     */
    private volatile Object okHttpClientCache = new Uninitialized();
    /**
     * Cache for the ApiService, which is built on the cached client and the cached Gson.
     */
    private volatile Object retrofitCache = new Uninitialized();
    /**
     * Cache for the config Flow, so every consumer receives the same Flow instance. The
     * PrefStoreImpl it was built from is a separate object from the ones other methods create.
     */
    private volatile Object configFlowCache = new Uninitialized();

    /**
     * Receiver for the Gson, logging, OkHttp and ApiService factory calls.
     */
    private final NetworkModule appModule;

    /**
     * Supplies the application Context to PrefStoreImpl and LanguageInterceptor.
     */
    private final ApplicationContextModule appContext;

    /**
     * Receiver for the UseCases and AuthUseCases factory calls and for PagingModule.
     */
    private final UseCaseModule networkModule;

    /**
     * Receiver for the AppSettingsUseCases factory calls.
     */
    private final SettingsModule domainModule;

    /**
     * Receiver for FormRemoteDataSourceFactory.
     */
    private final RepositoryModule dataModule;

    /**
     * Builder returned by retainedComponentBuilder. Each build call makes a new SingletonImpl, and
     * each SingletonImpl has its own retained-lifecycle cache.
     */
    private static final class SingletonComponentBuilder implements SingletonBuilderApi {
        private final AppComponent appComponent;

        /**
         * Nothing is cached here, so two build calls give two separate SingletonImpl objects.
         */
        @Override
        public ApplicationComponentImpl build() {
            return new SingletonImpl(appComponent);
        }

        private SingletonComponentBuilder(final AppComponent appComponent) {
            this.appComponent = appComponent;
        }
    }

    /**
     * Returns a new UseCases on every call, built over a fresh FormRemoteDataSource. Every
     * UseCases.* provider below goes through this method, so each of them gets its own UseCases as
     * well.
     */
    private UseCases provideApiService() {
        return UseCasesFactory.provide(networkModule, provideRetrofitService());
    }

    /**
     * Returns a new AuthUseCases per call, built over a fresh AuthRepository. Each AuthUseCases.*
     * provider builds its own chain through this method.
     */
    private AuthUseCases provideAuthRepository() {
        return AuthUseCasesFactory.provide(networkModule, provideAuthManager());
    }

    /**
     * Builds a new AuthRepository on each call from three parts: a new PrefStoreImpl, a new
     * FormRemoteDataSource, and the IO dispatcher taken from the cached dispatchers holder.
     */
    private com.alsavel.auth.AuthRepository provideAuthManager() {
        return new com.alsavel.auth.AuthRepository(provideSessionHolder(), provideRetrofitService(), provideSchedulers());
    }

    private AuthUseCases.ProfileUseCase provideBillingRepository() {
        return ProfileUseCaseFactory.provide(networkModule, provideAuthRepository());
    }

    /**
     * The unlocked first read handles the common case. The second read inside the lock stops two
     * threads that both saw the sentinel from each building a Flow. Building the Flow calls
     * provideSessionHolder, which takes the Gson lock while this lock is held.
     */
    private Flow<Config> provideConfigFlow() {
        Object object = configFlowCache;
        if (object instanceof Uninitialized) {
            synchronized (object) {
                object = configFlowCache;
                if (object instanceof Uninitialized) {
                    object = ConfigFlowFactory.provide(provideSessionHolder());
                    // The field is set to whatever reentrantCheck returns for the current field
                    // value and the new object; the new object is not written directly.
                    configFlowCache = DoubleCheckHelper.reentrantCheck(configFlowCache, object);
                }
            }
        }
        // The cache only ever receives what ConfigFlowFactory.provide returned, so this unchecked
        // cast matches what was stored.
        return (Flow<Config>) object;
    }

    private AuthUseCases.ForgetPasswordUseCase provideLoginRepository() {
        return ForgetPasswordUseCaseFactory.provide(networkModule, provideAuthRepository());
    }

    /**
     * Not cached: every call builds a new FormRemoteDataSource around the shared ApiService and
     * the shared Gson.
     */
    private FormRemoteDataSource provideRetrofitService() {
        return FormRemoteDataSourceFactory
                .provide(dataModule, provideRetrofit(), provideGson());
    }

    /**
     * While this lock is held, provideOkHttpClient and provideGson take their own locks. No code
     * path takes those locks first and then this one, so the nesting order of the locks stays
     * fixed.
     */
    private ApiService provideRetrofit() {
        Object object = retrofitCache;
        if (object instanceof Uninitialized) {
            synchronized (object) {
                object = retrofitCache;
                if (object instanceof Uninitialized) {
                    // A new NullOnEmptyConverterFactory is made here, but this line runs only
                    // during the single successful build.
                    object = ApiServiceFactory.provide(appModule, provideOkHttpClient(), provideGson(), new NullOnEmptyConverterFactory());
                    retrofitCache = DoubleCheckHelper.reentrantCheck(retrofitCache, object);
                }
            }
        }
        return (ApiService) object;
    }

    /**
     * Gson sits at the bottom of most chains: PrefStoreImpl, FormRemoteDataSource, ApiService and
     * several ViewModels all use it. Its lock is therefore the one most often reached from inside
     * other locks, and building it calls nothing that locks again.
     */
    private Gson provideGson() {
        Object object = gsonCache;
        if (object instanceof Uninitialized) {
            synchronized (object) {
                object = gsonCache;
                if (object instanceof Uninitialized) {
                    object = GsonModule.provide(appModule);
                    gsonCache = DoubleCheckHelper.reentrantCheck(gsonCache, object);
                }
            }
        }
        return (Gson) object;
    }

    /**
     * Built once and passed to the OkHttp client as its last interceptor argument.
     */
    private HttpLoggingInterceptor provideLoggingInterceptor() {
        Object object = loggingInterceptorCache;
        if (object instanceof Uninitialized) {
            synchronized (object) {
                object = loggingInterceptorCache;
                if (object instanceof Uninitialized) {
                    object = LoggingModule.provide(appModule);
                    loggingInterceptorCache = DoubleCheckHelper.reentrantCheck(loggingInterceptorCache, object);
                }
            }
        }
        return (HttpLoggingInterceptor) object;
    }

    /**
     * Returns AuthUseCases.AppConfigUseCase, taken from a freshly built AuthUseCases.
     */
    private AuthUseCases.AppConfigUseCase provideNavigationModel() {
        return AppConfigUseCaseFactory.provide(networkModule, provideAuthRepository());
    }

    /**
     * Despite the name, this caches the AppCoroutineDispatchers. The default, IO and main
     * CoroutineDispatcher providers all read from this one instance.
     */
    private AppCoroutineDispatchers provideAuthStore() {
        Object object = authStoreCache;
        if (object instanceof Uninitialized) {
            synchronized (object) {
                object = authStoreCache;
                if (object instanceof Uninitialized) {
                    object = DispatchersModule.provide();
                    authStoreCache = DoubleCheckHelper.reentrantCheck(authStoreCache, object);
                }
            }
        }
        return (AppCoroutineDispatchers) object;
    }

    /**
     * Returns a new AppSettingsUseCases per call, built over a new PrefStoreImpl. Each of the
     * AppSettingsUseCases.* providers that follow gets its own instance.
     */
    private AppSettingsUseCases provideUserDomain() {
        return AppSettingsUseCasesFactory.provide(domainModule, provideSessionHolder());
    }

    private AppSettingsUseCases.SetAlertsShownUseCase provideSessionStore() {
        return SetAlertsShownUseCaseFactory.provide(domainModule, provideUserDomain());
    }

    /**
     * Its only caller is provideAuthHeaders. The instance that ends up inside the cached OkHttp
     * client is therefore the one built while that client was being created.
     */
    private AppSettingsUseCases.GetAccessTokenUseCase provideGetAccessTokenUseCase() {
        return GetAccessTokenUseCaseFactory.provide(domainModule, provideUserDomain());
    }

    private AppSettingsUseCases.AppConfigLocallyUseCase provideUserCache() {
        return AppConfigLocallyUseCaseFactory.provide(domainModule, provideUserDomain());
    }

    private AppSettingsUseCases.IsUserLoggedIn provideConfigRepository() {
        return IsUserLoggedInUseCaseFactory.provide(domainModule, provideUserDomain());
    }

    /**
     * The interceptors are passed in a fixed order: auth headers, logout, language, logging. While
     * this lock is held, building them takes three other locks: the Gson lock (through
     * PrefStoreImpl), the dispatchers lock (through the IO dispatcher) and the logging lock.
     */
    private OkHttpClient provideOkHttpClient() {
        Object object = okHttpClientCache;
        if (object instanceof Uninitialized) {
            synchronized (object) {
                object = okHttpClientCache;
                if (object instanceof Uninitialized) {
                    object = OkHttpModule.provide(appModule, provideAuthHeaders(), new LogoutInterceptor(), provideLanguageInterceptor(), provideLoggingInterceptor());
                    okHttpClientCache = DoubleCheckHelper.reentrantCheck(okHttpClientCache, object);
                }
            }
        }
        return (OkHttpClient) object;
    }

    private UseCases.InvoicesUseCase provideOtpApi() {
        return InvoicesUseCaseFactory.provide(networkModule, provideApiService());
    }

    private UseCases.PaymentDetailsUseCase provideResetApi() {
        return PaymentDetailsUseCaseFactory.provide(networkModule, provideApiService());
    }

    private UseCases.PaymentUseCase provideRestoreApi() {
        return PaymentUseCaseFactory.provide(networkModule, provideApiService());
    }

    private AuthUseCases.ResetPasswordUseCase provideRestoreRepository() {
        return ResetPasswordUseCaseFactory.provide(networkModule, provideAuthRepository());
    }

    /**
     * Not cached: each call makes a new PrefStoreImpl from the cached Gson and the application
     * Context. Callers that keep a PrefStoreImpl never hold the same object as one another.
     */
    private PrefStoreImpl provideSessionHolder() {
        return new PrefStoreImpl(provideGson(), ApplicationContextModule_ProvideContextFactory.provideContext(appContext));
    }

    private AuthUseCases.ResetPasswordOtpUseCase provideTokenApi() {
        return ResetPasswordOtpUseCaseFactory.provide(networkModule, provideAuthRepository());
    }

    private UseCases.FileUploadUseCase provideHistoryApi() {
        return FileUploadUseCaseFactory.provide(networkModule, provideApiService());
    }

    private UseCases.SubmitUseCase provideCyclesApi() {
        return SubmitUseCaseFactory.provide(networkModule, provideApiService());
    }

    private UseCases.PostPolicyUseCase provideOrderApi() {
        return PostPolicyUseCaseFactory.provide(networkModule, provideApiService());
    }

    /**
     * The default, IO and main dispatcher methods all unwrap the same cached
     * AppCoroutineDispatchers; each picks its dispatcher through its own module.
     */
    private CoroutineDispatcher provideAppDispatcher() {
        return DefaultDispatcherModule.provide(provideAuthStore());
    }

    private CoroutineDispatcher provideSchedulers() {
        return IoDispatcherModule.provide(provideAuthStore());
    }

    /**
     * Builds a new AuthInterceptor on each call. Its only caller is the OkHttp client build, which
     * keeps the result for the client's lifetime.
     */
    private AuthInterceptor provideAuthHeaders() {
        return new AuthInterceptor(provideGetAccessTokenUseCase(), provideSchedulers());
    }

    /**
     * Used by both HomeViewModel and AuthViewModel, and each of them receives its own instance
     * built over its own AuthRepository.
     */
    private AuthUseCases.GetUserProfileUserCaseLocally provideAppConfigCache() {
        return LocalProfileUseCaseFactory.provide(networkModule, provideAuthRepository());
    }

    private UseCases.GetCategoriesUseCase provideCategories() {
        return CategoriesUseCaseFactory.provide(networkModule, provideApiService());
    }

    private UseCases.ServiceBySlugUseCase provideServiceBySlug() {
        return ServiceBySlugUseCaseFactory.provide(networkModule, provideApiService());
    }

    private UseCases.MyOrdersUseCase provideOrderRepository() {
        return MyOrdersUseCaseFactory.provide(networkModule, provideApiService());
    }

    private UseCases.OrderDetailsUseCase provideOrderDetails() {
        return OrderDetailsUseCaseFactory.provide(networkModule, provideApiService());
    }

    private UseCases.OrderListUseCase provideProfileApi() {
        return OrderListUseCaseFactory.provide(networkModule, provideApiService());
    }

    private UseCases.DocumentUseCase provideTourSteps() {
        return DocumentUseCaseFactory.provide(networkModule, provideApiService());
    }

    private UseCases.ServiceUseCase provideServiceAccess() {
        return ServiceUseCaseFactory.provide(networkModule, provideApiService());
    }

    private UseCases.BillUseCase providePayBills() {
        return BillUseCaseFactory.provide(networkModule, provideApiService());
    }

    private CoroutineDispatcher provideMainDispatcher() {
        return MainDispatcherModule.provide(provideAuthStore());
    }

    private UseCases.UploadUseCase provideUploadUseCase() {
        return UploadUseCaseFactory.provide(networkModule, provideApiService());
    }

    private AppSettingsUseCases.GetAlertsUseCase provideHomeSettingsUseCase() {
        return GetAlertsUseCaseFactory.provide(domainModule, provideUserDomain());
    }

    /**
     * Builds a new LanguageInterceptor on the application Context. Its only caller is the OkHttp
     * client build.
     */
    private LanguageInterceptor provideLanguageInterceptor() {
        return new LanguageInterceptor(ApplicationContextModule_ProvideContextFactory.provideContext(appContext));
    }

    /**
     * Gives the application a new PrefStoreImpl through ShippingConfigManager.injectPrefStore.
     * This instance is not shared with the one inside the config Flow or the one inside the OkHttp
     * client chain.
     */
    private MainApplication injectMainApplication(MainApplication application) {
        ShippingConfigManager.injectPrefStore(application, provideSessionHolder());
        return application;
    }

    /**
     * Entry point used by AppBaseApplication's supplier; appContext must be set before build is
     * called.
     */
    public static Builder builder() {

        return new Builder();
    }

    @Override
    public void injectApplication(MainApplication application) {
        // Delegates to injectMainApplication and discards the application it returns.
        injectMainApplication(application);
    }

    @Override
    public SingletonBuilderApi retainedComponentBuilder() {
        // Returns a new builder on each call; all of them share this AppComponent and its caches.
        return new SingletonComponentBuilder(appComponent);
    }

    /**
     * The constructor is private and its only caller is Builder.build, which runs after every
     * module has been defaulted and appContext has been checked. So no module field is null once
     * construction finishes.
     */
    private AppComponent(NetworkModule appModule, UseCaseModule networkModule, SettingsModule domainModule,
            RepositoryModule dataModule, ApplicationContextModule appContext) {
        this.appModule = appModule;
        this.appContext = appContext;
        this.networkModule = networkModule;
        this.dataModule = dataModule;
        this.domainModule = domainModule;
    }

    /**
     * Only appContext has a setter. The other four modules stay null until build replaces each one
     * with a new instance.
     */
    public static final class Builder {
        private NetworkModule appModule;

        private UseCaseModule networkModule;

        private SettingsModule domainModule;

        private RepositoryModule dataModule;

        private ApplicationContextModule appContext;


        private Builder() {
        }

        public Builder appContext(ApplicationContextModule appContext) {
            // A null argument throws NullPointerException right here, rather than failing later in
            // build.
            this.appContext = Preconditions.checkNotNull(appContext);
            return this;
        }

        /**
         * Example: builder().appContext(m).build() creates four default modules and returns a new
         * AppComponent. Calling builder().build() without appContext throws IllegalStateException
         * from checkBuilderRequirement.
         */
        public ApplicationComponent build() {
            if (appModule == null) {
                appModule = new NetworkModule();
            }
            if (networkModule == null) {
                networkModule = new UseCaseModule();
            }
            if (domainModule == null) {
                domainModule = new SettingsModule();
            }
            if (dataModule == null) {
                dataModule = new RepositoryModule();
            }
            Preconditions.checkBuilderRequirement(appContext, ApplicationContextModule.class);
            return new AppComponent(appModule, networkModule, domainModule, dataModule, appContext);
        }
    }

    /**
     * Retained scope below AppComponent. It holds one ActivityRetainedLifecycle and hands out
     * activity builders that carry both this object and the AppComponent.
     */
    private static final class SingletonImpl extends ApplicationComponentImpl {
        /**
         * Self reference passed to each activity builder.
         */
        private final SingletonImpl singletonImpl = this;

        /**
         * Uses the same sentinel-and-lock scheme as the AppComponent caches, here for the retained
         * lifecycle.
         */
        private volatile Object cacheHolder = new Uninitialized();

        private final AppComponent appComponent;

        private static final class ActivityComponentBuilder implements ActivityBuilderApi {
            private final AppComponent appComponent;

            private final SingletonImpl singletonImpl;

            private Activity activity;

            @Override
            public ActivityComponentBuilder activity(Activity activity) {
                // A null activity throws NullPointerException here.
                this.activity = Preconditions.checkNotNull(activity);
                return this;
            }

            @Override
            public BaseFragment build() {
                // Throws IllegalStateException if activity() was never called before build.
                Preconditions.checkBuilderRequirement(this.activity, Activity.class);
                return new ActivityComponentImpl(appComponent, singletonImpl, activity);
            }

            private ActivityComponentBuilder(final AppComponent appComponent,
                    final SingletonImpl singletonImpl) {
                this.appComponent = appComponent;
                this.singletonImpl = singletonImpl;
            }
        }

        /**
         * Activity-level component. It injects MainActivity, supplies the ViewModel factory and
         * key set, and builds fragment and ViewModel components that point back to the same
         * AppComponent and SingletonImpl.
         */
        private static final class ActivityComponentImpl extends BaseFragment
                implements ExceptionHandler, AuthActivityInjector {
            private final AppComponent appComponent;

            private final SingletonImpl singletonImpl;

            /**
             * Passed to fragment builders so that each fragment component can reach back to this
             * activity component.
             */
            private final ActivityComponentImpl self = this;

            private MainActivity injectMainActivityFields(MainActivity instance) {
                // MainActivity receives a new PrefStoreImpl, separate from the one given to the
                // application.
                MainActivityInjector.injectPrefStore(instance, appComponent.provideSessionHolder());
                return instance;
            }

            private ActivityComponentImpl(final AppComponent appComponent, final SingletonImpl singletonImpl, Activity activity) {
                this.appComponent = appComponent;
                this.singletonImpl = singletonImpl;
            }

            @Override
            public void injectAuthenticationActivity(AuthenticationActivity authenticationActivity) {
                return;
            }

            @Override
            public void injectMainActivity(MainActivity injectMainActivity) {
                this.injectMainActivityFields(injectMainActivity);
            }

            @Override
            public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
                // Passes the ViewModel key set and a fresh builder, so each ViewModel component
                // starts with its own providers.
                return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(this.getViewModelKeys(), new ViewModelComponentBuilder(appComponent, singletonImpl));
            }

            @Override
            public Set<String> getHiltSetOfStrings() {
                // The size hint of 11 equals the number of add calls below, and the ViewModel map
                // in ViewModelComponentImpl also has eleven entries.
                return SetBuilder.
                        <String>newSetBuilder(11)
                        .add(AuthViewModelKeyProvider.provide())
                        .add(CyclesViewModelKeyProvider.provide())
                        .add(HistoryViewModelKeys.provide())
                        .add(HomeViewModelKeyProvider.provide())
                        .add(MainViewModelKeyProvider.provide())
                        .add(NotificationsViewModelKeyProvider.provide())
                        .add(OrderListViewModelKeys.provide())
                        .add(PayBillsViewModelKeyProvider.provide())
                        .add(PaymentViewModelKeyProvider.provide())
                        .add(RestorePasswordViewModelKeyProvider.provide())
                        .add(ServiceViewModelKeyProvider.provide())
                        .build();
            }

            @Override
            public FragmentBuilderApi fragmentComponentBuilder() {
                // Each call makes a fresh fragment builder tied to this activity component.
                return new FragmentComponentBuilder(appComponent, singletonImpl, self);
            }

            @Override
            public ViewModelBuilderApi getViewModelComponentBuilder() {
                // Unlike getHiltInternalFactoryFactory, this returns only the builder, without the
                // key set.
                return new ViewModelComponentBuilder(appComponent, singletonImpl);
            }

            private static final class FragmentComponentBuilder implements FragmentBuilderApi {
                private final AppComponent appComponent;

                private final SingletonImpl singletonImpl;

                private final ActivityComponentImpl activityImpl;

                private Fragment fragment;

                @Override
                public FragmentComponent build() {
                    // Throws IllegalStateException if fragment() was never called; passing null to
                    // fragment() throws NullPointerException instead.
                    Preconditions.checkBuilderRequirement(fragment, Fragment.class);
                    return new FragmentComponentImpl(appComponent, singletonImpl, activityImpl, fragment);
                }

                @Override
                public FragmentComponentBuilder fragment(Fragment fragment) {
                    this.fragment = Preconditions.checkNotNull(fragment);
                    return this;
                }

                private FragmentComponentBuilder(final AppComponent appComponent, final SingletonImpl singletonImpl, final ActivityComponentImpl activityImpl) {
                    this.appComponent = appComponent;
                    this.singletonImpl = singletonImpl;
                    this.activityImpl = activityImpl;
                }
            }

            /**
             * Of its inject methods, inject(ServiceFormFragment) is the only one that sets any
             * fields; the others return without touching the fragment.
             */
            private static final class FragmentComponentImpl extends FragmentComponent implements
                    LoginFragmentInjector, RegisterFragmentInjector, OtpFragmentInjector,
                    ResetPasswordFragmentInjector, RestorePasswordFragmentInjector, OrderListFragmentInjector,
                    DetailsViewPagerInjector, HomeFragmentComponent, SearchFragmentComponent,
                    MoreFragmentComponent, ProfileFragmentComponent, EditProfileFragmentComponent,
                    ChangePassFragmentComponent {
                private final AppComponent appComponent;

                /**
                 * Used only to forward getHiltInternalFactoryFactory to the activity component.
                 */
                private final ActivityComponentImpl activityComponent;

                /**
                 * Sets five fields on the fragment. Each use case is built fresh for this
                 * fragment, but the config Flow is the cached one, also shared with the
                 * ViewModels.
                 */
                private ServiceFormFragment injectServiceFormFragment(ServiceFormFragment instance) {
                    ServiceFormInjector.injectFileUploadUseCase(instance, appComponent.provideHistoryApi());
                    ServiceFormInjector.injectPostPolicyUseCase(instance, appComponent.provideOrderApi());
                    ServiceFormInjector.injectAppConfigLocallyUseCase(instance, appComponent.provideUserCache());
                    ServiceFormInjector.injectUploadUseCase(instance, appComponent.provideUploadUseCase());
                    ServiceFormInjector.injectConfigFlow(instance, appComponent.provideConfigFlow());
                    return instance;
                }

                private FragmentComponentImpl(final AppComponent appComponent,
                        final SingletonImpl singletonImpl, final ActivityComponentImpl activityComponent,
                        Fragment fragment) {
                    this.appComponent = appComponent;
                    this.activityComponent = activityComponent;
                }

                @Override
                public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
                    // Delegates to the activity component, which builds a new factory on every
                    // call, using the same key set and a new ViewModel builder.
                    return this.activityComponent.getHiltInternalFactoryFactory();
                }

                @Override
                public void injectPaymentDetailsFragment(PaymentDetailsFragment paymentDetailsFragment) {
                    return;
                }

                @Override
                public void injectEditProfileFragment(EditProfileFragment editProfileFragment) {
                    return;
                }

                @Override
                public void injectSearchFragment(SearchFragment searchFragment) {
                    return;
                }

                @Override
                public void injectPayBillsFragment(PayBillsFragment payBillsFragment) {
                    return;
                }

                @Override
                public void injectMoreFragment(MoreFragment moreFragment) {
                    return;
                }

                @Override
                public void injectHomeFragment(HomeFragment homeFragment) {
                    return;
                }

                public void injectSplashFragment(SplashFragment splashFragment) {
                    return;
                }

                @Override
                public void injectLoginFragment(LoginFragment loginFragment) {
                    return;
                }

                @Override
                public void injectChangePassFragment(ChangePassFragment changePassFragment) {
                    return;
                }

                @Override
                public void injectRestorePasswordFragment(RestorePasswordFragment restorePasswordFragment) {
                    return;
                }

                @Override
                public void injectFilter(CycleSheetFragment cycleSheetFragment) {
                    return;
                }

                @Override
                public void injectRegisterFragment(RegisterFragment registerFragment) {
                    return;
                }

                @Override
                public void injectProfileFragment(ProfileFragment profileFragment) {
                    return;
                }

                @Override
                public void injectOtpFragment(OtpFragment otpFragment) {
                    return;
                }

                @Override
                public void injectOrderListFragment(OrderListFragment orderListFragment) {
                    return;
                }

                @Override
                public void injectResetPasswordFragment(ResetPasswordFragment resetPasswordFragment) {
                    return;
                }

                @Override
                public void injectFilterFragment(FilterFragment filterFragment) {
                    return;
                }

                @Override
                public void inject(ServiceFormFragment instance) {
                    // The only inject method in this class that does any work.
                    injectServiceFormFragment(instance);
                }

                @Override
                public void injectDetailsViewPager(DetailsViewPager detailsViewPager) {
                    return;
                }
            }
        }

        /**
         * Each ViewModel component comes from a fresh builder, so the provider fields in
         * ViewModelComponentImpl start out empty for every component.
         */
        private static final class ViewModelComponentBuilder implements ViewModelBuilderApi {
            private final AppComponent appComponent;

            private final SingletonImpl singletonImpl;

            private SavedStateHandle savedStateHandle;

            @Override
            public ViewModelComponent build() {
                // Throws IllegalStateException if savedStateHandle() was never called; passing
                // null to the setter throws NullPointerException.
                Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
                return new ViewModelComponentImpl(appComponent, singletonImpl, savedStateHandle);
            }

            @Override
            public ViewModelComponentBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
                this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
                return this;
            }

            private ViewModelComponentBuilder(final AppComponent appComponent,
                    final SingletonImpl singletonImpl) {
                this.appComponent = appComponent;
                this.singletonImpl = singletonImpl;
            }
        }

        /**
         * One instance exists per ViewModel component. Its eleven provider fields are filled
         * lazily, and each provider builds a new ViewModel every time get is called.
         */
        private static final class ViewModelComponentImpl extends ViewModelComponent {
            private final AppComponent appComponent;

            private final SingletonImpl singletonImpl;

            private final ViewModelComponentImpl self = this;

            /**
             * Each provider field stays null until its getter first runs. Because the null check
             * takes no lock, two threads can each create a SwitchingProvider. Either one works the
             * same way, since a provider holds only this component and an id.
             */
            private volatile Provider<AuthViewModel> authViewModelProvider;

            private volatile Provider<CyclesViewModel> cyclesViewModelProvider;

            private volatile Provider<HistoryViewModel> historyViewModelProvider;

            private volatile Provider<HomeViewModel> homeViewModelProvider;

            private volatile Provider<MainViewModel> mainViewModelProvider;

            private volatile Provider<NotificationsViewModel> notificationsViewModelProvider;

            private volatile Provider<OrderListViewModel> orderListViewModelProvider;

            private volatile Provider<PayBillsViewModel> payBillsViewModelProvider;

            private volatile Provider<PaymentViewModel> paymentViewModelProvider;

            private volatile Provider<RestorePasswordViewModel> restorePasswordViewModelProvider;

            private volatile Provider<ServiceViewModel> serviceViewModelProvider;

            private OrderListViewModel createOrderListViewModel() {
                // Builds two fresh paging use cases, one over the order-list use case and one over
                // the my-orders use case, plus the shared IO dispatcher and the shared Gson.
                return new OrderListViewModel(provideOrderTracker(), provideOrderRepo(), appComponent.provideSchedulers(), appComponent.provideGson());
            }

            /**
             * Keys are fully qualified class-name strings, which LazyClassKeyMap matches against
             * the requested ViewModel class. Example: a request for HomeViewModel finds the key
             * com.alsavel.ncedc.ui.home.HomeViewModel and gets the provider with id 3, whose get
             * calls createHomeViewModel. Building the map creates any providers still missing, but
             * no ViewModel is constructed until a provider's get runs.
             */
            @Override
            public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
                return LazyClassKeyMap.of(MapBuilder.<String, Provider<ViewModel>>newMapBuilder(11).put("com.alsavel.auth.ui.AuthViewModel", (Provider) getAuthViewModelProvider())
                        .put("com.alsavel.ncedc.ui.history.bottomSheet.CyclesViewModel", (Provider) getCyclesViewModelProvider())
                        .put("com.alsavel.ncedc.details.HistoryViewModel", (Provider) getHistoryViewModelProvider())
                        .put("com.alsavel.ncedc.ui.home.HomeViewModel", (Provider) getHomeViewModelProvider())
                        .put("com.alsavel.ncedc.MainViewModel", (Provider) getMainViewModelProvider())
                        .put("com.alsavel.ncedc.ui.more.notification.NotificationsViewModel", (Provider) getNotificationsViewModelProvider())
                        .put("com.alsavel.ncedc.ui.history.OrderListViewModel", (Provider) getOrderListViewModelProvider())
                        .put("com.alsavel.ncedc.ui.pay.PayBillsViewModel", (Provider) getPayBillsViewModelProvider())
                        .put("com.alsavel.ncedc.ui.payment.bottomSheet.PaymentViewModel", (Provider) getPaymentViewModelProvider())
                        .put("com.alsavel.auth.ui.forget.RestorePasswordViewModel", (Provider) getRestorePasswordViewModelProvider())
                        .put("com.alsavel.ncedc.ui.form.ServiceViewModel", (Provider) getServiceViewModelProvider())
                        .build());
            }

            private ViewModelComponentImpl(final AppComponent appComponent, final SingletonImpl singletonImpl, SavedStateHandle savedStateHandle) {
                this.appComponent = appComponent;
                this.singletonImpl = singletonImpl;
            }

            private HistoryViewModel createHistoryViewModel() {
                // Receives both the IO dispatcher (provideSchedulers) and the default dispatcher
                // (provideAppDispatcher), and both come from the same cached dispatchers holder.
                return new HistoryViewModel(appComponent.provideConfigFlow(), appComponent.provideOrderDetails(), appComponent.provideTourSteps(), appComponent.provideServiceBySlug(), appComponent.provideSchedulers(), appComponent.provideAppDispatcher(), appComponent.provideGson());
            }

            private HomeViewModel createHomeViewModel() {
                // Four of the six arguments are use cases built fresh for this ViewModel; the
                // dispatcher and the config Flow are the shared cached objects.
                return new HomeViewModel(appComponent.provideCategories(), appComponent.provideAppConfigCache(), appComponent.provideHomeSettingsUseCase(), appComponent.provideSessionStore(), appComponent.provideSchedulers(), appComponent.provideConfigFlow());
            }

            private NotificationsViewModel createNotificationsViewModel() {
                return new NotificationsViewModel(provideServiceApi(), appComponent.provideMainDispatcher());
            }

            private NotificationRepository provideServiceApi() {
                // Built directly over a fresh FormRemoteDataSource, with no factory in between.
                return new NotificationRepository(appComponent.provideRetrofitService());
            }

            private OrderListPagingUseCase provideOrderTracker() {
                // Reads the outer component's private networkModule field directly, which Java
                // allows for nested classes. A new paging configuration is made on each call.
                return new OrderListPagingUseCase(appComponent.provideProfileApi(), PagingModule.provide(appComponent.networkModule));
            }

            private PayBillsViewModel createPayBillsViewModel() {
                return new PayBillsViewModel(appComponent.providePayBills(), appComponent.provideOtpApi(), appComponent.provideSchedulers());
            }

            private CyclesViewModel createCyclesViewModel() {
                return new CyclesViewModel(appComponent.provideSchedulers(), appComponent.provideCyclesApi());
            }

            private AuthViewModel createAuthViewModel() {
                // The ViewModel gets its own AuthRepository from createAuthManager. The
                // AuthUseCases arguments wrap other AuthRepository instances built through
                // provideAuthRepository, so the ViewModel's repository and its use cases never
                // share one instance.
                return new AuthViewModel(createAuthManager(), appComponent.provideAppConfigCache(), appComponent.provideConfigRepository(), appComponent.provideBillingRepository(), appComponent.provideNavigationModel(), appComponent.provideServiceAccess(), appComponent.provideConfigFlow(), appComponent.provideSchedulers());
            }

            private com.alsavel.auth.AuthRepository createAuthManager() {
                // Built the same way as AppComponent.provideAuthManager; each call gives a new
                // AuthRepository.
                return new com.alsavel.auth.AuthRepository(appComponent.provideSessionHolder(), appComponent.provideRetrofitService(), appComponent.provideSchedulers());
            }

            private MainViewModel createMainViewModel() {
                // Uses the cached Gson together with the IO and default dispatchers; the
                // service-by-slug use case is built fresh.
                return new MainViewModel(appComponent.provideServiceBySlug(), appComponent.provideGson(), appComponent.provideSchedulers(), appComponent.provideAppDispatcher());
            }

            private MyOrdersPagingUseCase provideOrderRepo() {
                // Built like provideOrderTracker, but over the my-orders use case.
                return new MyOrdersPagingUseCase(appComponent.provideOrderRepository(), PagingModule.provide(appComponent.networkModule));
            }

            private Provider<OrderListViewModel> getOrderListViewModelProvider() {
                Provider<OrderListViewModel> orderListViewModelProvider = this.orderListViewModelProvider;
                if (orderListViewModelProvider == null) {
                    orderListViewModelProvider =
                            new SwitchingProvider<>(
                            appComponent, singletonImpl, self, 6);
                    this.orderListViewModelProvider = orderListViewModelProvider;
                }
                return orderListViewModelProvider;
            }

            private RestorePasswordViewModel createRestorePasswordViewModel() {
                // Three AuthUseCases arguments each wrap their own AuthRepository, and
                // createAuthManager adds a fourth.
                return new RestorePasswordViewModel(appComponent.provideLoginRepository(), appComponent.provideTokenApi(), appComponent.provideRestoreRepository(), createAuthManager(), appComponent.provideSchedulers());
            }

            private PaymentViewModel createPaymentViewModel() {
                // Receives both the IO and the default dispatchers from the shared holder,
                // alongside fresh payment and order use cases.
                return new PaymentViewModel(appComponent.provideUserCache(), appComponent.provideResetApi(), appComponent.provideRestoreApi(), appComponent.provideOrderDetails(), appComponent.provideSchedulers(), appComponent.provideAppDispatcher());
            }

            private Provider<MainViewModel> getMainViewModelProvider() {
                Provider<MainViewModel> mainViewModelProvider = this.mainViewModelProvider;
                if (mainViewModelProvider == null) {
                    mainViewModelProvider =
                            new SwitchingProvider<>(
                            appComponent, singletonImpl, self, 4);
                    this.mainViewModelProvider = mainViewModelProvider;
                }
                return mainViewModelProvider;
            }

            private ServiceViewModel createServiceViewModel() {
                // Takes the FormRemoteDataSource directly as well as the use cases built on top of
                // it, plus the shared config Flow and both the IO and main dispatchers.
                return new ServiceViewModel(appComponent.provideServiceBySlug(), appComponent.provideRetrofitService(), appComponent.provideHistoryApi(), appComponent.provideOrderApi(), appComponent.provideUserCache(), appComponent.provideUploadUseCase(), appComponent.provideConfigFlow(), appComponent.provideSchedulers(), appComponent.provideMainDispatcher());
            }

            private Provider<RestorePasswordViewModel> getRestorePasswordViewModelProvider() {
                Provider<RestorePasswordViewModel> restorePasswordViewModelProvider = this.restorePasswordViewModelProvider;
                if (restorePasswordViewModelProvider == null) {
                    restorePasswordViewModelProvider =
                            new SwitchingProvider<>(
                            appComponent, singletonImpl, self, 9);
                    this.restorePasswordViewModelProvider = restorePasswordViewModelProvider;
                }
                return restorePasswordViewModelProvider;
            }

            private Provider<CyclesViewModel> getCyclesViewModelProvider() {
                Provider<CyclesViewModel> cyclesViewModelProvider = this.cyclesViewModelProvider;
                if (cyclesViewModelProvider == null) {
                    cyclesViewModelProvider =
                            new SwitchingProvider<>(
                            appComponent, singletonImpl, self, 1);
                    this.cyclesViewModelProvider = cyclesViewModelProvider;
                }
                return cyclesViewModelProvider;
            }

            private Provider<HistoryViewModel> getHistoryViewModelProvider() {
                Provider<HistoryViewModel> historyViewModelProvider = this.historyViewModelProvider;
                if (historyViewModelProvider == null) {
                    historyViewModelProvider =
                            new SwitchingProvider<>(
                            appComponent, singletonImpl, self, 2);
                    this.historyViewModelProvider = historyViewModelProvider;
                }
                return historyViewModelProvider;
            }

            private Provider<AuthViewModel> getAuthViewModelProvider() {
                Provider<AuthViewModel> authViewModelProvider = this.authViewModelProvider;
                if (authViewModelProvider == null) {
                    authViewModelProvider =
                            new SwitchingProvider<>(
                            appComponent, singletonImpl, self, 0);
                    this.authViewModelProvider = authViewModelProvider;
                }
                return authViewModelProvider;
            }

            private Provider<ServiceViewModel> getServiceViewModelProvider() {
                Provider<ServiceViewModel> serviceViewModelProvider = this.serviceViewModelProvider;
                if (serviceViewModelProvider == null) {
                    serviceViewModelProvider =
                            new SwitchingProvider<>(
                            appComponent, singletonImpl, self, 10);
                    this.serviceViewModelProvider = serviceViewModelProvider;
                }
                return serviceViewModelProvider;
            }

            private Provider<HomeViewModel> getHomeViewModelProvider() {
                Provider<HomeViewModel> homeViewModelProvider = this.homeViewModelProvider;
                if (homeViewModelProvider == null) {
                    homeViewModelProvider =
                            new SwitchingProvider<>(
                            appComponent, singletonImpl, self, 3);
                    this.homeViewModelProvider = homeViewModelProvider;
                }
                return homeViewModelProvider;
            }

            private Provider<PayBillsViewModel> getPayBillsViewModelProvider() {
                Provider<PayBillsViewModel> payBillsViewModelProvider = this.payBillsViewModelProvider;
                if (payBillsViewModelProvider == null) {
                    payBillsViewModelProvider =
                            new SwitchingProvider<>(
                            appComponent, singletonImpl, self, 7);
                    this.payBillsViewModelProvider = payBillsViewModelProvider;
                }
                return payBillsViewModelProvider;
            }

            private Provider<PaymentViewModel> getPaymentViewModelProvider() {
                Provider<PaymentViewModel> paymentViewModelProvider = this.paymentViewModelProvider;
                if (paymentViewModelProvider == null) {
                    paymentViewModelProvider =
                            new SwitchingProvider<>(
                            appComponent, singletonImpl, self, 8);
                    this.paymentViewModelProvider = paymentViewModelProvider;
                }
                return paymentViewModelProvider;
            }

            private Provider<NotificationsViewModel> getNotificationsViewModelProvider() {
                Provider<NotificationsViewModel> notificationsViewModelProvider = this.notificationsViewModelProvider;
                if (notificationsViewModelProvider == null) {
                    notificationsViewModelProvider =
                            new SwitchingProvider<>(
                            appComponent, singletonImpl, self, 5);
                    this.notificationsViewModelProvider = notificationsViewModelProvider;
                }
                return notificationsViewModelProvider;
            }

            /**
             * One class serves all eleven ViewModels by switching on id. Adding a ViewModel takes
             * four matching pieces: a new id, a case below, a getter that passes that id, and a
             * map entry keyed by the class name.
             */
            private static final class SwitchingProvider<T> implements Provider<T> {
                private final ViewModelComponentImpl viewModelComponent;

                /**
                 * Values run from 0 to 10, set by the getters in ViewModelComponentImpl.
                 */
                private final int id;

                SwitchingProvider(final AppComponent appComponent, final SingletonImpl singletonImpl,
                        final ViewModelComponentImpl viewModelComponent, int id) {
                    this.viewModelComponent = viewModelComponent;
                    this.id = id;
                }

                @Override
                @SuppressWarnings("unchecked")
                public T get() {
                    switch (id) {
                        case 0:
                            return (T) viewModelComponent.createAuthViewModel();
                        case 1:
                            return (T) viewModelComponent.createCyclesViewModel();
                        case 2:
                            return (T) viewModelComponent.createHistoryViewModel();
                        case 3:
                            return (T) viewModelComponent.createHomeViewModel();
                        case 4:
                            return (T) viewModelComponent.createMainViewModel();
                        case 5:
                            return (T) viewModelComponent.createNotificationsViewModel();
                        case 6:
                            return (T) viewModelComponent.createOrderListViewModel();
                        case 7:
                            return (T) viewModelComponent.createPayBillsViewModel();
                        case 8:
                            return (T) viewModelComponent.createPaymentViewModel();
                        case 9:
                            return (T) viewModelComponent.createRestorePasswordViewModel();
                        case 10:
                            return (T) viewModelComponent.createServiceViewModel();
                        default:
                            // No getter in this class passes an id outside 0 to 10.
                            throw new AssertionError(id);
                    }
                }
            }
        }

        /**
         * Builds the ActivityRetainedLifecycle once per SingletonImpl, using the same
         * double-checked scheme. retainedComponentBuilder makes a new SingletonImpl on each build,
         * so each retained component has its own lifecycle.
         */
        private Object getCache() {
            Object object = cacheHolder;
            if (object instanceof Uninitialized) {
                synchronized (object) {
                    object = cacheHolder;
                    if (object instanceof Uninitialized) {
                        object = ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
                        cacheHolder = DoubleCheckHelper.reentrantCheck(cacheHolder, object);
                    }
                }
            }
            return object;
        }

        private SingletonImpl(final AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // The cache only ever holds what provideActivityRetainedLifecycle returned, so this
            // cast matches what was stored.
            return (ActivityRetainedLifecycle) getCache();
        }

        @Override
        public ActivityBuilderApi activityComponentBuilder() {
            // Returns a new builder on each call; every activity component it builds shares this
            // retained component.
            return new ActivityComponentBuilder(appComponent, singletonImpl);
        }
    }
}
