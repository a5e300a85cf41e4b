/*
 * Fills the injectable fields of a ManifestJsonDownloadOperation for Dagger. attach asks the
 * Linker for the LoggingService and ChromeCustomization bindings and for the members binding of
 * AbstractDynamicContentDownloadOperation. getDependencies lists all three as members-injection
 * dependencies. injectMembers copies the two services into the object, then delegates the
 * inherited fields to the superclass binding. attach must run first, since all three binding
 * fields are null until it does.
 */
package br.com.normerio.revsupernoandroid3.operation.download;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link br.com.normerio.revsupernoandroid3.operation.download.ManifestJsonDownloadOperation} injection members.
 */
public final class ManifestJsonDownloadOperation$$InjectAdapter extends Binding<br.com.normerio.revsupernoandroid3.operation.download.ManifestJsonDownloadOperation>
    implements MembersInjector<br.com.normerio.revsupernoandroid3.operation.download.ManifestJsonDownloadOperation> {
  private Binding<br.com.normerio.revsupernoandroid3.logging.LoggingService> _loggingService;
  private Binding<br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization> _chromeCustomization;
  private Binding<br.com.normerio.revsupernoandroid3.operation.download.AbstractDynamicContentDownloadOperation> downloadOperationBinding;

  public ManifestJsonDownloadOperation$$InjectAdapter() {
    // With no provide key this binding can only inject an instance built elsewhere, which matches
    // the operation's constructor needing runtime arguments such as the content, collection and
    // download manager.
    super(null, "members/br.com.normerio.revsupernoandroid3.operation.download.ManifestJsonDownloadOperation", false, br.com.normerio.revsupernoandroid3.operation.download.ManifestJsonDownloadOperation.class);
  }
  @Override
  public void attach(Linker linker) {
    _loggingService = (Binding<br.com.normerio.revsupernoandroid3.logging.LoggingService>)linker.requestBinding("br.com.normerio.revsupernoandroid3.logging.LoggingService", br.com.normerio.revsupernoandroid3.operation.download.ManifestJsonDownloadOperation.class, getClass().getClassLoader());
    _chromeCustomization = (Binding<br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization>)linker.requestBinding("br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization", br.com.normerio.revsupernoandroid3.operation.download.ManifestJsonDownloadOperation.class, getClass().getClassLoader());
    // Keyed with the members/ prefix, so it resolves to the superclass's field injector rather
    // than to a provider of instances.
    downloadOperationBinding = (Binding<br.com.normerio.revsupernoandroid3.operation.download.AbstractDynamicContentDownloadOperation>)linker.requestBinding("members/br.com.normerio.revsupernoandroid3.operation.download.AbstractDynamicContentDownloadOperation", br.com.normerio.revsupernoandroid3.operation.download.ManifestJsonDownloadOperation.class, getClass().getClassLoader(), false, true);
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_loggingService);
    injectMembersBindings.add(_chromeCustomization);
    // Listing the superclass binding here makes it part of this binding's dependency set, so the
    // Linker links it before injection.
    injectMembersBindings.add(downloadOperationBinding);
  }
  @Override
  public void injectMembers(br.com.normerio.revsupernoandroid3.operation.download.ManifestJsonDownloadOperation object) {
    object._loggingService = _loggingService.get();
    object._chromeCustomization = _chromeCustomization.get();
    // Delegating last means the fields declared in AbstractDynamicContentDownloadOperation are
    // filled after this class's own two are set.
    downloadOperationBinding.injectMembers(object);
  }
}
