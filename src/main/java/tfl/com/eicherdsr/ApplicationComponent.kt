/*
 * Declares the singleton-scoped Dagger component built from ApplicationModule, through which
 * screens get their fields injected. Each inject overload takes one concrete activity or fragment
 * type, and the generated code fills that type's injected fields from the module's providers. A
 * screen must first obtain the component that the application builds at startup, then pass itself
 * to the matching overload.
 */
package tfl.com.eicherdsr

import dagger.Component

import javax.inject.Singleton

import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.ExistingUserRelationshipUserVisit
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.existingFirstPage.ExistingFirstPage
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.existingSecPage.ExistingSecPageFragment
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.submitPage.ExistingSubmitFragment
import tfl.com.eicherdsr.ui.forgotPassword.ForgotPasswordActivity
import tfl.com.eicherdsr.ui.login.LoginActivity
import tfl.com.eicherdsr.ui.newUserRelationshipVisit.NewUserRelationVisitActivity
import tfl.com.eicherdsr.ui.nonRetailerHome.DSRRetailerHomeActivity
import tfl.com.eicherdsr.ui.relationshipVisit.RelationVisitActivity
import tfl.com.eicherdsr.ui.relationshipVisit.firstPage.NewUserRelVisitFirstPage
import tfl.com.eicherdsr.ui.relationshipVisit.fourthPage.NewUserRelVisitFourthPage
import tfl.com.eicherdsr.ui.relationshipVisit.secPage.NewUserRelVisitSecPage
import tfl.com.eicherdsr.ui.relationshipVisit.thirdPage.NewUserRelVisitThirdPage
import tfl.com.eicherdsr.ui.universalRetailerMapping.UniverseRetailerActivity

/**
 * Bindings marked with this same scope are created once per component, and the application builds
 * one component.
 */
@Singleton
@Component(
    modules = [ApplicationModule::class]
)
interface ApplicationComponent {
    fun inject(applicationModule: ApplicationModule)

    /**
     * Dagger injects only the fields visible on the declared parameter type, so each screen class
     * needs its own overload rather than one taking a shared base type.
     */
    fun inject(forgotPasswordActivity: ForgotPasswordActivity)

    fun inject(loginActivity: LoginActivity)

    fun inject(dsrRetailerHomeActivity: DSRRetailerHomeActivity)

    fun inject(newUserRelationVisitActivity: NewUserRelationVisitActivity)

    fun inject(relationVisitActivity: RelationVisitActivity)

    fun inject(existingUserRelationshipUserVisit: ExistingUserRelationshipUserVisit)

    fun inject(existingFirstPage: ExistingFirstPage)

    fun inject(existingSecPageFragment: ExistingSecPageFragment)

    fun inject(existingSubmitFragment: ExistingSubmitFragment)

    fun inject(newUserRelVisitFirstPage: NewUserRelVisitFirstPage)

    fun inject(newUserRelVisitSecPage: NewUserRelVisitSecPage)

    fun inject(newUserRelVisitThirdPage: NewUserRelVisitThirdPage)

    fun inject(newUserRelVisitFourthPage: NewUserRelVisitFourthPage)

    fun inject(universeRetailerActivity: UniverseRetailerActivity)
}
