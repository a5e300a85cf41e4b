/*
 * Exercises the content model against the test database. EntityFactory builds entities from
 * descriptors, persist writes them, and DAO queries read them back after ModelObjectCache.clearAll
 * forces freshly built objects. The small builders fill descriptors with predictable ids and
 * hrefs, and the background helper runs each database step on its own single-thread executor.
 * Beyond storage, the tests cover version comparison, change signals from updateWith and
 * setScrollPosition, refresh operation types, shared pin operations, two threads loading one join
 * under the entity locks, and agreement between the ormlite_config resource and the table classes'
 * annotations.
 */
package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.AppTestBase;
import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.collectionview.controller.NavigationController;
import br.com.normerio.revsupernoandroid3.entitlement.ContentVisibilityResponse;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.model.joins.ArticleSharedResource;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.model.joins.LayoutCardTemplate;
import br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revsupernoandroid3.model.vo.ArticleDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.CardTemplateDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.ContentDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.ElementsDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.LayoutDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.Resource;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;
import br.com.normerio.revsupernoandroid3.operation.refresh.CollectionRefreshOperation;
import br.com.normerio.revsupernoandroid3.operation.refresh.EntityRefreshOperation;
import br.com.normerio.revsupernoandroid3.operation.refresh.LayoutRefreshOperation;
import br.com.normerio.revsupernoandroid3.operation.refresh.SearchRefreshOperation;
import br.com.normerio.revsupernoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revsupernoandroid3.persistence.ModelObjectCache;
import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.signal.Signal;

import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.DatabaseTableConfigLoader;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The model through the graph's factory and DAOs. Database work runs on a background thread, as
 * in the app.
 */
public class ModelTest extends AppTestBase {

	/**
	 * Blocks until the work finishes; Future.get wraps any exception the work throws in an
	 * ExecutionException. The finally block shuts the executor down so its thread ends even when
	 * the work fails.
	 */
	private static <T> T background(Callable<T> work) throws Exception {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			return executor.submit(work).get();
		} finally {
			executor.shutdown();
		}
	}

	/**
	 * Fills the identity fields in the same pattern for every test descriptor. For type "article",
	 * name "a1" and version "2" it gives entityId "demo:article:a1" and selfHref
	 * "publication/demo/article/a1?version=2"; a null version drops the query, which is how the
	 * unversioned cases are built.
	 */
	private static <T extends EntityDescriptor> T describe(T descriptor, String type, String name, String version) {
		descriptor.entityType = type;
		descriptor.entityId = "demo:" + type + ":" + name;
		descriptor.name = name;
		descriptor.version = version;
		descriptor.selfHref = "publication/demo/" + type + "/" + name + (version == null ? "" : "?version=" + version);
		return descriptor;
	}

	/**
	 * Always describes the collection named "home", so every call refers to the same entity id and
	 * only the version and the elements differ. totalNumberOfItems is set to the count passed, so
	 * the descriptor claims no items beyond these.
	 */
	private static CollectionDescriptor collection(String version, ContentDescriptor... elements) {
		CollectionDescriptor descriptor = describe(new CollectionDescriptor(), "collection", "home", version);
		descriptor.elements = new ElementsDescriptor();
		descriptor.elements.elements.addAll(Arrays.asList(elements));
		descriptor.elements.totalNumberOfItems = elements.length;
		return descriptor;
	}

	@Test
	public void collectionWithItsElementsIsStoredAndReadBackThroughTheSharedCache() throws Exception {
		final EntityFactory factory = get(EntityFactory.class);
		final ContentDescriptor banner = describe(new ContentDescriptor(), "banner", "ad", "1");
		// The banner sits between the two articles, so it gets stored index 1.
		final FilteredCollection collection = background(new Callable<FilteredCollection>() {
			@Override
			public FilteredCollection call() throws Exception {
				FilteredCollection made = factory.getOrCreateFilteredCollection(collection("1",
						describe(new ArticleDescriptor(), "article", "a1", "1"), banner,
						describe(new ArticleDescriptor(), "article", "a2", "1")));
				made.persist();
				return made;
			}
		});
		// While the collection is referenced, the factory and the DAO hand out the same object.
		assertSame(collection, background(new Callable<Collection>() {
			@Override
			public Collection call() throws Exception {
				// A descriptor with the same id and version but no elements still resolves to the
				// object created above while that object is referenced.
				return factory.getOrCreateFilteredCollection(collection("1"));
			}
		}));

		get(ModelObjectCache.class).clearAll();
		// Filled inside the background call and read after it; the completion of Future.get makes
		// those writes visible to this thread.
		final List<String> names = new ArrayList<String>();
		Collection reloaded = background(new Callable<Collection>() {
			@Override
			public Collection call() throws Exception {
				// After clearAll the DAO must rebuild the collection from the database, so it is a
				// different object from the one made above.
				Collection read = Collection.getDao().queryForId(collection.getId());
				for (CollectionElement element : read.getLeadingChunk().getViewableElements()) {
					// Each entry records type, name, stored index and whether the element points
					// back at this same loaded collection object.
					names.add(element.getContentElement().getType() + " " + element.getContentElement().getName()
							+ " " + element.getIndex() + " " + (element.getCollection() == read));
				}
				return read;
			}
		});
		assertNotSame(collection, reloaded);
		// The banner is an element but not viewable; the indices keep the stored order.
		assertEquals(Arrays.asList("Article a1 0 true", "Article a2 2 true"), names);
		// currentSize counts all three stored elements, the non-viewable banner included.
		assertEquals(3, reloaded.getLeadingChunk().currentSize());
		assertTrue(reloaded.getLeadingChunk().isComplete());

		// Content the visibility check hides from the reader is not viewable.
		CollectionDescriptor visibility = collection("1");
		// With elements null, the stored elements are expected to stay, and only the visibility
		// response, which maps the name a2 to false, is applied.
		visibility.elements = null;
		visibility.contentVisibilityResponse = new ContentVisibilityResponse(Collections.singletonMap("a2", false));
		// The final false dispatches changes at once rather than batching them, as the updateWith
		// test below shows.
		reloaded.updateWith(null, this, visibility, false);
		assertEquals("a1", reloaded.getLeadingChunk().getViewableElement(0).getContentElement().getName());
		assertEquals(1, reloaded.getLeadingChunk().currentViewableSize());
	}

	@Test
	public void sameAndSimilarCompareVersionsAndTheFactoryFillsAKnownShell() throws Exception {
		final ArticleDescriptor shell = describe(new ArticleDescriptor(), "article", "a1", "1");
		// Marks the descriptor as a shell, known by id and version but not yet filled with
		// content.
		shell.isShell = true;
		Article article = background(new Callable<Article>() {
			@Override
			public Article call() {
				return get(EntityFactory.class).getOrCreateArticle(shell);
			}
		});
		ArticleDescriptor full = describe(new ArticleDescriptor(), "article", "a1", "1");
		ArticleDescriptor next = describe(new ArticleDescriptor(), "article", "a1", "2");
		// A null version gives a selfHref with no version query, as built in describe.
		ArticleDescriptor unversioned = describe(new ArticleDescriptor(), "article", "a1", null);

		// A shell is the same as the full descriptor of its version; another version is neither
		// the same nor similar; a descriptor without version is only similar.
		assertTrue(article.isSame(full));
		assertFalse(article.isSame(next));
		assertFalse(article.isSimilar(next));
		assertFalse(article.isSame(unversioned));
		assertTrue(article.isSimilar(unversioned));
		// isVersioned reflects the shell's own version "1".
		assertTrue(article.isVersioned());

		// The factory fills a known shell from the full descriptor of its version.
		full.title = "Title";
		// The factory returns the existing shell for id a1 at version 1 and copies the title into
		// it instead of creating a second Article.
		assertSame(article, get(EntityFactory.class).getOrCreateArticle(full));
		assertFalse(article.isShell());
		assertEquals("Title", article.getTitle());
	}

	@Test
	public void updateWithReportsEachChangeAndDispatchesOnceUnlessBatched() throws Exception {
		// Version "1" with no elements, so the first update below differs only in the fields set
		// on changed.
		final CollectionDescriptor descriptor = collection("1");
		final Collection collection = background(new Callable<Collection>() {
			@Override
			public Collection call() {
				return get(EntityFactory.class).getOrCreateFilteredCollection(descriptor);
			}
		});
		// Each dispatch delivers the whole change list of one updateWith call, so this records one
		// entry per dispatch.
		final List<List<PropertyChange<Collection>>> dispatched = new ArrayList<List<PropertyChange<Collection>>>();
		collection.getChangedSignal().add(new Signal.Handler<List<PropertyChange<Collection>>>() {
			@Override
			public void onDispatch(List<PropertyChange<Collection>> data) {
				dispatched.add(data);
			}
		});

		CollectionDescriptor changed = collection("1");
		// Null elements keep the element list out of the comparison, leaving title and
		// readingPosition as the two changes counted below.
		changed.elements = null;
		changed.title = "Home";
		changed.readingPosition = "reset";
		// The final true batches the changes: they are returned but not dispatched, so the handler
		// has recorded nothing.
		assertEquals(2, collection.updateWith(null, this, changed, true).size());
		assertTrue(dispatched.isEmpty());
		// The string "reset" is turned into the ReadingPosition.RESET constant.
		assertEquals(Collection.ReadingPosition.RESET, collection.getReadingPosition());

		// Title and readingPosition already match after the batched call, so only openTo differs
		// this time.
		changed.openTo = "contentView";
		List<PropertyChange<Collection>> changes = collection.updateWith(null, this, changed, false);
		assertEquals(1, changes.size());
		assertEquals("openTo", changes.get(0).getPropertyName());
		assertSame(this, changes.get(0).getCaller());
		// Exactly one dispatch, carrying the same list updateWith returned.
		assertEquals(Arrays.asList(changes), dispatched);

		// Nothing changed: nothing is reported or dispatched.
		assertTrue(collection.updateWith(null, this, changed, false).isEmpty());
		// Still only the earlier dispatch: an empty change list is neither reported nor signalled.
		assertEquals(1, dispatched.size());
	}

	@Test
	public void cardTemplateSizeChangeInvalidatesItsLayoutThroughTheJoin() throws Exception {
		// The layout descriptor carries its card template inline, so the factory creates both
		// along with the LayoutCardTemplate join between them.
		final LayoutDescriptor layoutDescriptor = describe(new LayoutDescriptor(), "layout", "grid", "1");
		final CardTemplateDescriptor template = describe(new CardTemplateDescriptor(), "cardTemplate", "card", "1");
		template.width = 100;
		template.height = 50;
		layoutDescriptor.cardTemplates = Arrays.asList(template);
		final Layout layout = background(new Callable<Layout>() {
			@Override
			public Layout call() throws Exception {
				Layout made = get(EntityFactory.class).getOrCreateLayout(layoutDescriptor);
				made.persist();
				return made;
			}
		});
		// Reading the template list goes through the join, so it runs on the executor thread like
		// the other database work.
		CardTemplate cardTemplate = background(new Callable<CardTemplate>() {
			@Override
			public CardTemplate call() {
				return layout.getCardTemplates().get(0);
			}
		});
		assertEquals(100, cardTemplate.getWidth());
		assertTrue(layout.isValid());

		// Only the height changes while the width stays 100, yet the layout is expected to become
		// invalid.
		template.height = 60;
		cardTemplate.updateWith(null, this, template, false);
		assertFalse(layout.isValid());

		// Two threads reading the join from the database at once both get the stored layout and
		// card template, not the id-only objects: the second gets the first one's cached join and
		// waits while the first loads one of them (its query held up by the lock).
		for (Object heldLock : new Object[] {Layout.DATABASE_LOCK, CardTemplate.DATABASE_LOCK}) {
			background(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					// Clearing all three DAO caches forces both threads to read the join and its
					// two entities from the database again on each pass.
					LayoutCardTemplate.getDao().clearObjectCache();
					Layout.getDao().clearObjectCache();
					CardTemplate.getDao().clearObjectCache();
					return null;
				}
			});
			// Synchronized because both threads add to it; an exception is stored in place of a
			// name so the final assertion shows it.
			final List<Object> found = Collections.synchronizedList(new ArrayList<Object>());
			Runnable ask = new Runnable() {
				@Override
				public void run() {
					try {
						// Only one join row exists, so get(0) is the grid-to-card join.
						LayoutCardTemplate join = LayoutCardTemplate.getDao().queryForAll().get(0);
						found.add(join.getLayout().getName());
						found.add(join.getCardTemplate().getName());
					} catch (Exception e) {
						found.add(e);
					}
				}
			};
			Thread first = new Thread(ask);
			Thread second = new Thread(ask);
			synchronized (heldLock) {
				first.start();
				// Polls until the first thread is blocked on the held lock, which means it is
				// inside the guarded load.
				while (first.getState() != Thread.State.BLOCKED) {
					Thread.sleep(5);
				}
				second.start();
				// Gives the second thread up to 300 ms while the lock is still held; it is
				// expected to wait for the first thread's load rather than finish with id-only
				// objects, and the timeout keeps the test from hanging here.
				second.join(300);
			}
			// Leaving the synchronized block released the lock, so the first thread can finish and
			// then the second.
			first.join();
			second.join();
			// Each thread adds both names, so two threads give two of each; a missing name or a
			// stored exception changes the counts, and the message prints what was found.
			assertEquals(found.toString(), Arrays.asList(2, 2), Arrays.asList(Collections.frequency(found, "grid"), Collections.frequency(found, "card")));
		}
	}

	@Test
	public void unversionedReferenceFollowsAShellAndOnlyRecordsLaterVersions() throws Exception {
		final EntityFactory factory = get(EntityFactory.class);
		// A shell with no version serves as the current target until a versioned article arrives.
		final ArticleDescriptor shell = describe(new ArticleDescriptor(), "article", "a1", null);
		shell.isShell = true;
		final UnversionedReference<Article> reference = background(new Callable<UnversionedReference<Article>>() {
			@Override
			public UnversionedReference<Article> call() throws Exception {
				Article first = factory.getOrCreateArticle(shell);
				first.persist();
				// The reference is keyed by the unversioned entity id demo:article:a1 and starts
				// out pointing at the shell.
				return factory.getOrCreateUnversionedReference(shell.entityId, first);
			}
		});
		// These two are built on the test thread and persisted below on the executor.
		final Article v1 = factory.getOrCreateArticle(describe(new ArticleDescriptor(), "article", "a1", "1"));
		final Article v2 = factory.getOrCreateArticle(describe(new ArticleDescriptor(), "article", "a1", "2"));
		background(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				v1.persist();
				v2.persist();
				// The first setLatest replaces the shell as current; the second only updates
				// latest, as asserted below.
				reference.setLatest(v1);
				reference.setLatest(v2);
				reference.persist();
				return null;
			}
		});
		// The shell was replaced by the first version; the second is only the latest.
		assertSame(v1, reference.getCurrent());
		assertSame(v2, reference.getLatest());

		get(ModelObjectCache.class).clearAll();
		UnversionedReference<Article> reloaded = background(new Callable<UnversionedReference<Article>>() {
			@Override
			public UnversionedReference<Article> call() {
				// The same entity id and v1 as before; after the cache clear, current and latest
				// are expected to come back as v1 and v2 from the stored row.
				UnversionedReference<Article> read = factory.getOrCreateUnversionedReference(shell.entityId, v1);
				// Both getters run on the executor thread, so any database loads they trigger
				// happen there before the ids are compared.
				read.getCurrent();
				read.getLatest();
				return read;
			}
		});
		assertNotSame(reference, reloaded);
		assertEquals(v1.getId(), reloaded.getCurrent().getId());
		assertEquals(v2.getId(), reloaded.getLatest().getId());
	}

	@Test
	public void articleSharedResourceJoinLoadsItsArticleAndResourceFromIdOnlyRows() throws Exception {
		final EntityFactory factory = get(EntityFactory.class);
		final Article article = background(new Callable<Article>() {
			@Override
			public Article call() throws Exception {
				Article made = factory.getOrCreateArticle(describe(new ArticleDescriptor(), "article", "a1", "1"));
				made.persist();
				// A shared resource without a version, so its selfHref is
				// publication/demo/sharedResource/fonts with no query.
				EntityDescriptor font = describe(new EntityDescriptor(), "sharedResource", "fonts", null);
				SharedResource resource = factory.getOrCreateSharedResource(font);
				resource.persist();
				Resource manifestResource = new Resource();
				// The reloaded article's manifest is expected to list this resource under the
				// entity id demo:sharedResource:fonts.
				manifestResource.href = font.selfHref;
				manifestResource.path = "fonts";
				ArticleSharedResource join = new ArticleSharedResource(made,
						manifestResource, factory.getOrCreateUnversionedReference(font.entityId, resource));
				join.persist();
				return made;
			}
		});
		final String articleId = article.getId();
		get(ModelObjectCache.class).clearAll();
		List<String> read = background(new Callable<List<String>>() {
			@Override
			public List<String> call() throws Exception {
				// With the caches cleared, the join row starts with only ids; getArticle and
				// getSharedResource must load the full objects.
				ArticleSharedResource join = ArticleSharedResource.getDao().queryForAll().get(0);
				Article reloaded = Article.getDao().queryForId(articleId);
				// The identity check expects the join and the DAO query to hand out one shared
				// Article object.
				return Arrays.asList(join.getArticle().getId(), join.getSharedResource().getLatest().getName(),
						String.valueOf(join.getArticle() == reloaded),
						reloaded.getManifestJson().sharedResourcesMap.keySet().toString());
			}
		});
		assertEquals(Arrays.asList(articleId, "fonts", "true", "[demo:sharedResource:fonts]"), read);
	}

	@Test
	public void collectionElementKeepsTheFocusNameOfItsScrollPosition() throws Exception {
		final CollectionElement element = background(new Callable<CollectionElement>() {
			@Override
			public CollectionElement call() throws Exception {
				FilteredCollection made = get(EntityFactory.class).getOrCreateFilteredCollection(collection("1",
						describe(new ArticleDescriptor(), "article", "a1", "1")));
				made.persist();
				// Builds the element that wraps the collection itself as top-level content, as
				// isTopLevelCollection confirms below.
				return CollectionElement.getOrCreateTopLevelElement(made);
			}
		});
		assertTrue(element.isTopLevelCollection());
		final List<Object> callers = new ArrayList<Object>();
		element.getChangedSignal().add(new Signal.Handler<List<PropertyChange<CollectionElement>>>() {
			@Override
			public void onDispatch(List<PropertyChange<CollectionElement>> data) {
				// Records only the first change's caller, which is the scroll descriptor passed to
				// setScrollPosition or null.
				callers.add(data.get(0).getCaller());
			}
		});
		Collection collection = (Collection) element.getContentElement();
		List<CollectionElement> viewable = collection.getLeadingChunk().getViewableElements();
		// The fourth argument, the focus entity name a1, is what must survive persistence, as
		// checked after the reload.
		CollectionScrollPosition position = new CollectionScrollPosition(0, 0, 0, "a1", collection.getLeadingChunk(), viewable);
		NavigationController.ScrollDescriptor descriptor = new NavigationController.ScrollDescriptor(this, false);
		// The first call changes the position and dispatches with the descriptor as caller.
		element.setScrollPosition(position, descriptor, false);
		// The same position again dispatches only when forced.
		element.setScrollPosition(position, descriptor, false);
		// Forced with a null descriptor it dispatches again, which is why callers ends with null.
		element.setScrollPosition(position, null, true);
		assertEquals(Arrays.asList(descriptor, null), callers);
		assertSame(position, element.getScrollPosition());

		background(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				// Persisting writes the scroll position together with the element so the DAO can
				// read it back below.
				element.persist();
				return null;
			}
		});
		get(ModelObjectCache.class).clearAll();
		CollectionElement reloaded = background(new Callable<CollectionElement>() {
			@Override
			public CollectionElement call() throws Exception {
				return CollectionElement.getDao().queryForId(element.getId());
			}
		});
		assertEquals("a1", ((CollectionScrollPosition) reloaded.getScrollPosition()).getFocusEntityName());
		reloaded.resetScrollPosition();
		// After the reset the element has no position at all rather than a zeroed one.
		assertNull(reloaded.getScrollPosition());
	}

	@Test
	public void refreshIsTheOperationOfTheEntityKind() throws Exception {
		final EntityFactory factory = get(EntityFactory.class);
		final CollectionDescriptor search = collection("1");
		// Only isSearch sets this case apart from the plain collection case, and it selects
		// SearchRefreshOperation instead of CollectionRefreshOperation.
		search.isSearch = true;
		List<Object> operations = background(new Callable<List<Object>>() {
			@Override
			public List<Object> call() {
				return Arrays.<Object>asList(
						factory.getOrCreateLayout(describe(new LayoutDescriptor(), "layout", "grid", "1")).createRefreshOperation(),
						factory.getOrCreateFilteredCollection(collection("2")).createRefreshOperation(),
						factory.getOrCreateFilteredCollection(search).createRefreshOperation(),
						factory.getOrCreateArticle(describe(new ArticleDescriptor(), "article", "a1", "1")).createRefreshOperation());
			}
		});
		// Compares exact classes, so a subclass of the expected operation would fail.
		assertEquals(Arrays.asList(LayoutRefreshOperation.class, CollectionRefreshOperation.class,
				SearchRefreshOperation.class, EntityRefreshOperation.class), Arrays.asList(operations.get(0).getClass(),
				operations.get(1).getClass(), operations.get(2).getClass(), operations.get(3).getClass()));
	}

	@Test
	public void pinStateChangesAreSignalledAndPinOperationsAreSharedUntilTheyEnd() throws Exception {
		final FilteredCollection collection = background(new Callable<FilteredCollection>() {
			@Override
			public FilteredCollection call() {
				return get(EntityFactory.class).getOrCreateFilteredCollection(collection("1"));
			}
		});
		final List<String> changes = new ArrayList<String>();
		collection.getPinStateChangedSignal().add(new Signal.Handler<PropertyChange<FilteredCollection>>() {
			@Override
			public void onDispatch(PropertyChange<FilteredCollection> data) {
				changes.add(data.getOldValue() + "->" + data.getNewValue());
			}
		});
		// Until it ends, the collection hands out the same pinning operation to every caller.
		Operation<OperationProgress> setPinned = collection.getOrCreateSetPinnedOperation();
		assertSame(setPinned, collection.getOrCreateSetPinnedOperation());
		// resume starts the operation, and waitForCompletion blocks this thread until it has
		// ended.
		setPinned.resume();
		setPinned.waitForCompletion();
		assertTrue(collection.isPinStateSet(FilteredCollection.PinState.PINNED));
		// Once the operation has ended, the next request creates a new one.
		assertNotSame(setPinned, collection.getOrCreateSetPinnedOperation());

		collection.setPinState(null, this, FilteredCollection.PinState.PINNED);
		// The only recorded signal is the one from this setPinState call, seen as NONE->PINNED.
		assertEquals(Arrays.asList("NONE->PINNED"), changes);
		get(ModelObjectCache.class).clearAll();
		assertEquals(FilteredCollection.PinState.PINNED, background(new Callable<FilteredCollection.PinState>() {
			@Override
			public FilteredCollection.PinState call() throws Exception {
				// Read from a freshly loaded collection, so PINNED must have been stored by the
				// steps above.
				return Collection.getDao().queryForId(collection.getId()).getPinState();
			}
		}));
	}

	@Test
	public void ormliteConfigDescribesEveryTableClassAsItsAnnotationsDo() throws Exception {
		// The connection source supplies the database type that DatabaseFieldConfig.fromField
		// needs to build field configs comparable with the loaded ones.
		ConnectionSource connectionSource = get(ApplicationOpenHelper.class).getConnectionSource();
		// Parses the ormlite_config raw resource into one table config per listed class.
		List<DatabaseTableConfig<?>> configs = DatabaseTableConfigLoader.loadDatabaseConfigFromReader(new BufferedReader(
				new InputStreamReader(MainApplication.getAppContext().getResources().openRawResource(R.raw.ormlite_config))));
		Set<Class<?>> configured = new HashSet<Class<?>>();
		for (DatabaseTableConfig<?> config : configs) {
			configured.add(config.getDataClass());
			List<DatabaseFieldConfig> annotated = new ArrayList<DatabaseFieldConfig>();
			// Walks up the superclass chain because inherited annotated fields also map to columns
			// of the table.
			for (Class<?> type = config.getDataClass(); type != null; type = type.getSuperclass()) {
				for (Field field : type.getDeclaredFields()) {
					// fromField returns null for fields without an ORMLite field annotation, and
					// those are skipped.
					DatabaseFieldConfig fieldConfig = DatabaseFieldConfig.fromField(connectionSource.getDatabaseType(), config.getTableName(), field);
					if (fieldConfig != null) {
						annotated.add(fieldConfig);
					}
				}
			}
			// Table names and sorted field lines must match, so any difference in a field, column,
			// key flag, persister or index between the file and the annotations fails with both
			// descriptions shown.
			assertEquals(DatabaseTableConfig.extractTableName(config.getDataClass()) + describe(annotated, config.getTableName()),
					config.getTableName() + describe(config.getFieldConfigs(), config.getTableName()));
		}
		// Reads the static STATIC_INJECTIONS array of ApplicationModule$$ModuleAdapter by
		// reflection and uses it as the list of classes to check.
		Field list = Class.forName("br.com.normerio.revsupernoandroid3.ApplicationModule$$ModuleAdapter").getDeclaredField("STATIC_INJECTIONS");
		list.setAccessible(true);
		List<Class<?>> tables = new ArrayList<Class<?>>(Arrays.asList((Class<?>[]) list.get(null)));
		// FilteredCollection is checked in addition to the classes in that array.
		tables.add(FilteredCollection.class);
		for (Class<?> type : tables) {
			// Only classes annotated with @DatabaseTable must appear in the config file; other
			// classes in the list are skipped.
			if (type.isAnnotationPresent(DatabaseTable.class)) {
				assertTrue(type.getName(), configured.contains(type));
			}
		}
	}

	/**
	 * Turns each field config into one line of name, column, the four boolean flags run together,
	 * persister and index name. True, false, false, false becomes truefalsefalsefalse. The lines
	 * are sorted so field order in the file or in the class does not matter.
	 */
	private static String describe(List<DatabaseFieldConfig> fields, String tableName) {
		List<String> lines = new ArrayList<String>();
		for (DatabaseFieldConfig field : fields) {
			lines.add(field.getFieldName() + " " + field.getColumnName() + " " + field.isId() + field.isGeneratedId()
					+ field.isForeign() + field.isUniqueCombo() + " " + field.getDataPersister() + " " + field.getIndexName(tableName));
		}
		Collections.sort(lines);
		return lines.toString();
	}
}
