/*
 * Brings a collection descriptor up to date by fetching its elements list, making sure its layout
 * is stored and refreshed, and optionally checking restricted content visibility. When the
 * descriptor already carries both elements and a layout, the layout is persisted directly;
 * otherwise the elements and layout work run as two background tasks. A CountDownLatch sized to
 * the number of tasks started makes the caller wait for all of them, and results and failures come
 * back through AtomicReferences. For a top-level collection, the first viewable child entity is
 * then refreshed.
 */
package br.com.normerio.revsupernoandroid3.operation.helpers;

import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.entitlement.ContentVisibilityResponse;
import br.com.normerio.revsupernoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revsupernoandroid3.entitlement.EntitlementService;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.Entity;
import br.com.normerio.revsupernoandroid3.model.Layout;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.model.vo.ArticleDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.ContentDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.ElementsDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.LayoutDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.LinkDescriptor;
import br.com.normerio.revsupernoandroid3.operation.OperationState;
import br.com.normerio.revsupernoandroid3.operation.VersionedEntityMimeTypes;
import br.com.normerio.revsupernoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revsupernoandroid3.operation.exceptions.OperationException;
import br.com.normerio.revsupernoandroid3.operation.refresh.EntityRefreshOperation;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParserException;
import br.com.normerio.revsupernoandroid3.utils.HttpUtils;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;

import java.io.IOException;
import java.sql.SQLException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.ResponseBody;

@Singleton
public class CollectionDependencyHelper {

	@Inject EntityDeliveryServiceParser _entityParser;
	@Inject EntityFactory _entityFactory;
	@Inject BackgroundExecutor _executor;
	@Inject SettingsService _settingsService;
	@Inject HttpUtils _httpUtils;
	
	@Inject EntitlementService _entitlementService;
	@Inject EntitlementHelper _entitlementHelper;

		
	@Inject
	public CollectionDependencyHelper() {
	}
	
	/**
	 * Blocks the calling thread until every started task finishes, then either throws a recorded
	 * failure or copies the results into desc. desc.links must be non-null unless desc already has
	 * both elements and a layout.
	 */
	public void updateDependencies(final CollectionDescriptor desc, final Collection collection,
			final boolean isTopLevelCollection, boolean shouldCheckForContentVisibility) throws Exception {
		
		boolean shouldCheckForElementsAndLayout = true;		
		// With both pieces present the descriptor is complete, so it stops being a shell and no
		// elements or layout fetch is started.
		if(desc.elements != null && desc.layout != null) {
			desc.isShell = false;

			shouldCheckForElementsAndLayout = false;
			
			// Card templates arrive on the collection descriptor; copying them onto the layout
			// descriptor lets that layout also be marked complete.
			if( desc.cardTemplates != null ) {
				desc.layout.cardTemplates = desc.cardTemplates;
				desc.layout.isShell = false;
			}
			Layout layout = _entityFactory.getOrCreateLayout(desc.layout);
			layout.persist();
		}
			
		// One count per task started. With visibility checking and fetching both on, the count is
		// 1 + 2 = 3. With neither, it is 0 and await returns at once.
		CountDownLatch latch = new CountDownLatch((shouldCheckForContentVisibility ? 1 : 0) + (shouldCheckForElementsAndLayout ? 2 : 0));
		
		final AtomicReference<ElementsDescriptor> elementsDesc = new AtomicReference<ElementsDescriptor>();
		final AtomicReference<ContentVisibilityResponse> contentVisibilityResponse = new AtomicReference<ContentVisibilityResponse>();
		final AtomicReference<Exception> exception = new AtomicReference<Exception>();
		
		if (shouldCheckForElementsAndLayout) {
			// This check throws before any task is submitted, so no task is left running.
			if (desc.links == null) {
				throw new Exception("No links in Collection descriptor.");
			}
			
			final LinkDescriptor elementsLink = desc.links.get("elements");
			final LinkDescriptor layoutLink = desc.links.get("layout");

			_executor.execute(new Runnable() {
				
				@Override
				public void run() {
					DpsLog.i(DpsLogCategory.PERFORMANCE, "Requesting Elements: %s", desc.name);
					try {
						// A missing elements link is not an error: the task only counts down,
						// elementsDesc stays null, and desc.elements keeps its old value.
						if( elementsLink != null ) {
							String url = _settingsService.createDeliveryUrl(elementsLink.href);
	
							String mimetype = VersionedEntityMimeTypes.VIEW_ELEMENTS;
							EntitlementHelper.TokenResponse tokenResponse  = _entitlementHelper.performMetadataHttpRequest(url, collection, mimetype);
							ResponseBody body = tokenResponse.response.body();				
							try {
								DpsLog.i(DpsLogCategory.PERFORMANCE, "Elements Response: %s", desc.name);
								// Parsing needs both a successful status and a content type
								// matching the versioned elements MIME type; anything else is
								// recorded with the status code.
								if(tokenResponse.response.isSuccessful() && _httpUtils.isContentTypeValid(tokenResponse.response, mimetype)) {
									elementsDesc.set(_entityParser.parseElements(body.byteStream()));
									DpsLog.i(DpsLogCategory.PERFORMANCE, "Elements Done Parsing: %s", desc.name);
								} else {
									exception.set(new Exception("Elements update failed", new Exception("Invalid Server Response: " + tokenResponse.response.code())));
								}
							} finally {
								if (body != null) {
									body.close(); 
								}
							}
						}
					} catch (IOException | EntityDeliveryServiceParserException | DistributionException e) {
						exception.set(new Exception("Elements update failed", e));
					} finally {
						// Because this runs in finally, the latch is still released even when some
						// other runtime exception from the request or parser escapes the catch.
						latch.countDown();
					}
				}
			});
			
			_executor.execute(new Runnable() {
				
				@Override
				public void run() {
					try {
						if( layoutLink != null ) {
							// This local desc shadows the collection descriptor inside this task.
							LayoutDescriptor desc = _entityParser.linkToLayoutDescriptor(layoutLink);
							Layout layout = _entityFactory.getOrCreateLayout(desc);
	
							// A failed persist is recorded, but the shell refresh below still
							// runs.
							try {
								layout.persist();
							} catch (SQLException e) {
								exception.set(e);
							}						

							if (layout.isShell()) {
								try {		
									EntityRefreshOperation op = layout.refresh();
									// waitForCompletion blocks this background thread, not the
									// caller. Any end state other than COMPLETED counts as a
									// failure.
									op.waitForCompletion();
		
									if ( ! op.getState().equals(OperationState.COMPLETED)) {
										exception.set(new Exception("Failed to update Layout"));
									} 
								} catch (InterruptedException e) {
									exception.set(new Exception("Layout update was interrupted", e));
								} catch (OperationException e) {
									exception.set(new Exception("Layout update didn't start correctly", e));
								}
							}
						}
					} finally {
						latch.countDown();
					}
				}
			});
		}
		
		if (shouldCheckForContentVisibility) {
			_executor.execute(new Runnable() {
				
				@Override
				public void run() {
					DpsLog.i(DpsLogCategory.PERFORMANCE, "Content Visibility Check: %s", desc.name);
					try {
						// A descriptor without a restricted collection map yields null, leaving
						// desc.contentVisibilityResponse unchanged.
						contentVisibilityResponse.set(checkRestrictedContentVisibility(desc));
					} catch (IOException e) {
						exception.set(new Exception("Check content visibility failed", e));
					} finally {
						latch.countDown();
					}
				}
			});
		}
		
		// Each task counts down in a finally block, so this wait ends even when a task fails.
		latch.await();
		
		// Only one failure survives, because tasks overwrite the shared reference and whichever
		// wrote last is thrown. Results from tasks that succeeded are then not copied into desc.
		if(exception.get() != null) {
			throw exception.get();
		}

		if(elementsDesc.get() != null) {
			desc.elements = elementsDesc.get();
		}
		if(contentVisibilityResponse.get() != null) {
			desc.contentVisibilityResponse = contentVisibilityResponse.get();
			DpsLog.i(DpsLogCategory.PERFORMANCE, "Content Visibility Check Done: %s", desc.name);
		}
		
		// This runs after the elements are copied, because the first viewable element is looked up
		// in desc.elements.
		if (isTopLevelCollection) {
			updateTLCDependencies(desc);
		}
	}
	
	public ContentVisibilityResponse checkRestrictedContentVisibility(CollectionDescriptor desc) throws IOException {
		if(desc.restrictedCollectionMap != null) {
			return _entitlementService.getContentVisibility(desc.restrictedCollectionMap);
		}
		return null;
	}

	/**
	 * Throws when no element is a collection or article, for example when the list holds only
	 * other content types. A shell entity is refreshed synchronously on the caller's thread.
	 */
	private void updateTLCDependencies(CollectionDescriptor desc) throws Exception {
		ContentDescriptor cd = getFirstViewableContentDescriptor(desc.elements);
		if (cd == null) {
			throw new Exception("Top level collection " + desc.title + " does not contain any viewable elements");
		} else {
			Entity firstViewableEntity = _entityFactory.getOrCreateEntity(cd);
			if ((firstViewableEntity != null) && firstViewableEntity.isShell()) {
				try {		
					EntityRefreshOperation op = firstViewableEntity.refresh();
					op.waitForCompletion();

					if ( ! op.getState().equals(OperationState.COMPLETED)) {
						throw new Exception("Failed to update first top level entity");
					} 
				} catch (InterruptedException e) {
					throw new Exception("Entity update was interrupted", e);
				} catch (OperationException e) {
					throw new Exception("Entity update didn't start correctly", e);
				}
			}
		}
	}

	private ContentDescriptor getFirstViewableContentDescriptor(ElementsDescriptor elementsDescriptor) {
		if (elementsDescriptor != null) {
			// Returns the first match in list order; a null elements descriptor yields null, which
			// the caller turns into an exception.
			for (ContentDescriptor descriptor : elementsDescriptor.elements) {
				if ((descriptor instanceof CollectionDescriptor) || (descriptor instanceof ArticleDescriptor)) {
					return descriptor;
				}
			}
		}
		return null;
	}
}
