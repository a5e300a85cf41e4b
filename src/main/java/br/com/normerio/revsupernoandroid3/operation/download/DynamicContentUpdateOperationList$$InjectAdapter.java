/*
 * Fills the injectable fields of a DynamicContentUpdateOperationList for Dagger. attach asks the
 * Linker for the ArticleViewUtils binding and for the members binding of the OperationList
 * superclass. getDependencies reports both as members-injection dependencies. injectMembers sets
 * the one field, then lets the superclass binding fill the inherited fields. attach has to run
 * before injectMembers, since both binding fields stay null until then.
 */
package br.com.normerio.revsupernoandroid3.operation.download;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link br.com.normerio.revsupernoandroid3.operation.download.DynamicContentUpdateOperationList} injection members.
 */
public final class DynamicContentUpdateOperationList$$InjectAdapter extends Binding<br.com.normerio.revsupernoandroid3.operation.download.DynamicContentUpdateOperationList>
    implements MembersInjector<br.com.normerio.revsupernoandroid3.operation.download.DynamicContentUpdateOperationList> {
  private Binding<br.com.normerio.revsupernoandroid3.collectionview.controller.ArticleViewUtils> _articleViewUtils;
  private Binding<br.com.normerio.revsupernoandroid3.operation.OperationList> operationListBinding;

  public DynamicContentUpdateOperationList$$InjectAdapter() {
    // The null provide key means this binding can only inject members into an instance built
    // elsewhere; it never constructs one, and the false flag marks it as not a singleton.
    super(null, "members/br.com.normerio.revsupernoandroid3.operation.download.DynamicContentUpdateOperationList", false, br.com.normerio.revsupernoandroid3.operation.download.DynamicContentUpdateOperationList.class);
  }
  @Override
  public void attach(Linker linker) {
    _articleViewUtils = (Binding<br.com.normerio.revsupernoandroid3.collectionview.controller.ArticleViewUtils>)linker.requestBinding("br.com.normerio.revsupernoandroid3.collectionview.controller.ArticleViewUtils", br.com.normerio.revsupernoandroid3.operation.download.DynamicContentUpdateOperationList.class, getClass().getClassLoader());
    // The members/ prefix asks for the superclass's field injector, not for a provider of
    // OperationList instances, so inherited @Inject fields are filled by that binding rather than
    // here.
    operationListBinding = (Binding<br.com.normerio.revsupernoandroid3.operation.OperationList>)linker.requestBinding("members/br.com.normerio.revsupernoandroid3.operation.OperationList", br.com.normerio.revsupernoandroid3.operation.download.DynamicContentUpdateOperationList.class, getClass().getClassLoader(), false, true);
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_articleViewUtils);
    injectMembersBindings.add(operationListBinding);
  }
  @Override
  public void injectMembers(br.com.normerio.revsupernoandroid3.operation.download.DynamicContentUpdateOperationList object) {
    object._articleViewUtils = _articleViewUtils.get();
    // Delegating last means the superclass fields are filled after _articleViewUtils is already
    // set.
    operationListBinding.injectMembers(object);
  }
}
