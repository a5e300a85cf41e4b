package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.analytics.CollectionEvents;
import br.com.normerio.revsupernoandroid3.analytics.SearchEvents;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.ContentDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.ElementsDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.LayoutDescriptor;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;
import br.com.normerio.revsupernoandroid3.operation.collection.CollectionLoadMoreElementsOperation;
import br.com.normerio.revsupernoandroid3.operation.refresh.CollectionRefreshOperation;
import br.com.normerio.revsupernoandroid3.operation.refresh.EntityRefreshOperation;
import br.com.normerio.revsupernoandroid3.operation.refresh.SearchRefreshOperation;
import br.com.normerio.revsupernoandroid3.persistence.PersistenceManager;
import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.signal.collection.ISignalingPagedChunk;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParserException;
import br.com.normerio.revsupernoandroid3.utils.ModificationKey;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * A collection: an ordered list of elements (articles, banners, nested collections), shown as a
 * browse page placed by its layout. The elements are held in paged chunks: the first page comes
 * with the collection, later pages are loaded on demand through loadMoreElements.
 *
 * The stored form of a collection is a {@link FilteredCollection}; this class holds what every
 * collection has.
 */
public abstract class Collection extends ContentElement<Collection> {

	/**
	 * Whether a reader coming back to the collection starts over at its first element (RESET) or
	 * at the element they last looked at (RETAIN).
	 */
	public enum ReadingPosition {
		RESET,
		RETAIN;

		static ReadingPosition parse(String value) {
			return "reset".equalsIgnoreCase(value) ? RESET : RETAIN;
		}
	}

	/**
	 * What opening the collection shows first: its browse page or the content of its first
	 * element.
	 */
	public enum OpenTo {
		BROWSE_VIEW,
		CONTENT_VIEW;

		static OpenTo parse(String value) {
			return value != null && value.toLowerCase().startsWith("content") ? CONTENT_VIEW : BROWSE_VIEW;
		}
	}

	/**
	 * Created on the first getDao() call and then shared by all instances. Every collection is
	 * stored as a FilteredCollection.
	 */
	static Dao<FilteredCollection, String> _dao = null;

	@Inject
	static PersistenceManager _persistenceManager;

	public static Dao<FilteredCollection, String> getDao() throws SQLException {
		if (_dao == null) {
			// _persistenceManager is set by static injection, which must have run before the first
			// call.
			_dao = _persistenceManager.createDao(FilteredCollection.class, "Collection");
		}
		return _dao;
	}

	/**
	 * Class-wide lock handed to the base class through getDatabaseLock().
	 */
	public static final Object DATABASE_LOCK = new Object();

	@Inject
	EntityDeliveryServiceParser _entityParser;

	@Inject
	EntityFactory _entityFactory;

	@Inject
	SearchEvents _searchEvents;

	@Inject
	CollectionEvents _collectionEvents;

	@DatabaseField(columnName = "readingPosition", dataType = DataType.ENUM_STRING)
	protected ReadingPosition _readingPosition = ReadingPosition.RETAIN;

	@DatabaseField(columnName = "openTo", dataType = DataType.ENUM_STRING)
	protected OpenTo _openTo = OpenTo.BROWSE_VIEW;

	@DatabaseField(columnName = "isSearch")
	protected boolean _isSearch;

	@DatabaseField(columnName = "searchKeyword")
	protected String _searchKeyword;

	/**
	 * The id of the layout version the collection is placed with.
	 */
	@DatabaseField(columnName = "layoutId")
	protected String _layoutId;

	/**
	 * The number of elements the collection has on the server, and the href of the elements page
	 * that follows the ones stored (null when all are stored).
	 */
	@DatabaseField(columnName = "totalNumberOfElements")
	protected int _totalNumberOfElements;

	@DatabaseField(columnName = "nextElementsHref")
	protected String _nextElementsHref;

	/**
	 * How many times the reader opened this collection.
	 */
	@DatabaseField(columnName = "viewCount")
	protected int _viewCount;

	/**
	 * The first page of elements of a descriptor, kept until the factory or updateWith turns it
	 * into elements (which needs the injected factory).
	 */
	private ElementsDescriptor _pendingElements = null;

	/**
	 * Set when the elements came from a descriptor, so stored elements that are not among them
	 * are deleted by the next persist.
	 */
	private boolean _elementsReplaced = false;

	private CollectionChunks _chunks = null;

	protected Collection() {
	}

	protected Collection(CollectionDescriptor descriptor) {
		super(descriptor);
		_readingPosition = ReadingPosition.parse(descriptor.readingPosition);
		_openTo = OpenTo.parse(descriptor.openTo);
		_isSearch = descriptor.isSearch;
		_searchKeyword = descriptor.searchKeyword;
		_layoutId = getLayoutId(descriptor);
		_pendingElements = descriptor.elements;
	}

	@Override
	protected Dao<Collection, String> getInternalDao() throws SQLException {
		@SuppressWarnings({"unchecked", "rawtypes"})
		Dao<Collection, String> dao = (Dao) getDao();
		return dao;
	}

	@Override
	protected Object getDatabaseLock() {
		return DATABASE_LOCK;
	}

	@Override
	public String getType() {
		return "Collection";
	}

	@Override
	public EntityDescriptor jsonToDescriptor(InputStream json) throws EntityDeliveryServiceParserException {
		return _entityParser.parseCollection(json);
	}

	/**
	 * Search collections refresh through SearchRefreshOperation, which fails on zero results and
	 * keeps the search's keyword and href; other collections fetch their elements and layout too.
	 */
	@Override
	protected EntityRefreshOperation createRefreshOperation() {
		if (isSearch()) {
			return new SearchRefreshOperation(this, _searchEvents, _collectionEvents);
		}
		return new CollectionRefreshOperation(this);
	}

	/**
	 * Entitlements of a collection (the visibility of its restricted content) come with its
	 * refresh.
	 */
	public Operation<OperationProgress> refreshEntitlements() {
		return refresh();
	}

	public ReadingPosition getReadingPosition() {
		_readLock.lock();
		try {
			return _readingPosition;
		} finally {
			_readLock.unlock();
		}
	}

	public OpenTo getOpenTo() {
		_readLock.lock();
		try {
			return _openTo;
		} finally {
			_readLock.unlock();
		}
	}

	public boolean isSearch() {
		_readLock.lock();
		try {
			return _isSearch;
		} finally {
			_readLock.unlock();
		}
	}

	public String getSearchKeyword() {
		_readLock.lock();
		try {
			return _searchKeyword;
		} finally {
			_readLock.unlock();
		}
	}

	public int getTotalNumberOfElements() {
		_readLock.lock();
		try {
			return _totalNumberOfElements;
		} finally {
			_readLock.unlock();
		}
	}

	public String getNextElementsHref() {
		_readLock.lock();
		try {
			return _nextElementsHref;
		} finally {
			_readLock.unlock();
		}
	}

	/**
	 * Counts one more opening of the collection, stores it in the background and returns the new
	 * count.
	 */
	public int incrementViewCount() {
		int viewCount;
		_writeLock.lock();
		try {
			viewCount = ++_viewCount;
			_persisted.set(false);
		} finally {
			_writeLock.unlock();
		}
		backgroundPersist();
		return viewCount;
	}

	/**
	 * The stored layout of the collection, or null when it names none or it is not stored.
	 */
	public Layout getLayout() {
		String layoutId;
		_readLock.lock();
		try {
			layoutId = _layoutId;
		} finally {
			_readLock.unlock();
		}
		if (layoutId == null) {
			return null;
		}
		try {
			synchronized (Layout.DATABASE_LOCK) {
				return Layout.getDao().queryForId(layoutId);
			}
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to load the Layout of %s", this);
			return null;
		}
	}

	/**
	 * The chunks of the collection's elements. The first call reads the stored elements into one
	 * chunk (or turns the descriptor's first page into elements).
	 */
	public IChunkList getChunks() {
		synchronized (this) {
			if (_chunks == null) {
				_chunks = new CollectionChunks(new PagedChunk(this, loadElements()));
			}
			return _chunks;
		}
	}

	/**
	 * Whether the reader may see the element; every element by default.
	 */
	public boolean isElementVisible(ContentElement<?> contentElement) {
		return true;
	}

	/**
	 * The first chunk, the one that starts at the collection's first element.
	 */
	public ISignalingPagedChunk getLeadingChunk() {
		return getChunks().getChunks().get(0);
	}

	/**
	 * Starts loading the page of elements the option names into the chunk and returns the
	 * operation.
	 */
	public CollectionLoadMoreElementsOperation loadMoreElements(ISignalingPagedChunk chunk, ISignalingPagedChunk.LoadMoreOption option) {
		CollectionLoadMoreElementsOperation operation = new CollectionLoadMoreElementsOperation(this, chunk, option);
		operation.resume();
		return operation;
	}

	/**
	 * Records the paging state after a page was appended; persisted with the collection.
	 */
	void setPagingState(int totalNumberOfElements, String nextElementsHref) {
		_writeLock.lock();
		try {
			if (totalNumberOfElements != _totalNumberOfElements || !equal(nextElementsHref, _nextElementsHref)) {
				_totalNumberOfElements = totalNumberOfElements;
				_nextElementsHref = nextElementsHref;
				_persisted.set(false);
			}
		} finally {
			_writeLock.unlock();
		}
	}

	/**
	 * Turns a page of element descriptors into elements of this collection, numbered from
	 * firstIndex. The content entities come from the factory and are not persisted here.
	 */
	List<CollectionElement> createElements(ElementsDescriptor page, int firstIndex) {
		List<CollectionElement> elements = new ArrayList<CollectionElement>();
		int index = firstIndex;
		for (ContentDescriptor descriptor : page.elements) {
			Entity<?> entity = _entityFactory.getOrCreateEntity(descriptor);
			if (entity instanceof ContentElement) {
				elements.add(_entityFactory.getOrCreateCollectionElement(this, (ContentElement<?>) entity, index));
				index++;
			} else {
				DpsLog.w(DpsLogCategory.CONTENT_UPDATE, "Skipping element %s of %s, it is not content", descriptor.name, this);
			}
		}
		return elements;
	}

	/**
	 * The elements of the first chunk: the descriptor's page when one is pending, otherwise the
	 * stored elements in order.
	 */
	private List<CollectionElement> loadElements() {
		ElementsDescriptor pending;
		_writeLock.lock();
		try {
			pending = _pendingElements;
			_pendingElements = null;
		} finally {
			_writeLock.unlock();
		}
		if (pending != null) {
			setPagingState(pending.totalNumberOfItems, pending.nextHref);
			List<CollectionElement> elements = createElements(pending, 0);
			synchronized (this) {
				_elementsReplaced = true;
			}
			return elements;
		}
		try {
			return CollectionElement.queryElements(this);
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to load the elements of %s", this);
			return new ArrayList<CollectionElement>();
		}
	}

	private static String getLayoutId(CollectionDescriptor descriptor) {
		LayoutDescriptor layout = descriptor.layout;
		if (layout != null && layout.entityId != null) {
			return createId(layout);
		}
		return null;
	}

	@Override
	public List<PropertyChange<Collection>> updateWith(ModificationKey key, Object caller, EntityDescriptor entityDescriptor, boolean batch) {
		if (!(entityDescriptor instanceof CollectionDescriptor)) {
			throw new IllegalArgumentException("You must provide a CollectionDescriptor to update a Collection");
		}
		CollectionDescriptor descriptor = (CollectionDescriptor) entityDescriptor;
		_writeLock.lock();
		List<PropertyChange<Collection>> rc = super.updateWith(key, caller, entityDescriptor, true);
		try {
			if (descriptor.readingPosition != null && ReadingPosition.parse(descriptor.readingPosition) != _readingPosition) {
				rc.add(new PropertyChange<Collection>(this, "readingPosition", _readingPosition, ReadingPosition.parse(descriptor.readingPosition), caller));
				_readingPosition = ReadingPosition.parse(descriptor.readingPosition);
			}
			if (descriptor.openTo != null && OpenTo.parse(descriptor.openTo) != _openTo) {
				rc.add(new PropertyChange<Collection>(this, "openTo", _openTo, OpenTo.parse(descriptor.openTo), caller));
				_openTo = OpenTo.parse(descriptor.openTo);
			}
			if (descriptor.isSearch != _isSearch) {
				rc.add(new PropertyChange<Collection>(this, "isSearch", _isSearch, descriptor.isSearch, caller));
				_isSearch = descriptor.isSearch;
			}
			if (descriptor.searchKeyword != null && !descriptor.searchKeyword.equals(_searchKeyword)) {
				rc.add(new PropertyChange<Collection>(this, "searchKeyword", _searchKeyword, descriptor.searchKeyword, caller));
				_searchKeyword = descriptor.searchKeyword;
			}
			String layoutId = getLayoutId(descriptor);
			if (layoutId != null && !layoutId.equals(_layoutId)) {
				rc.add(new PropertyChange<Collection>(this, "layout", _layoutId, layoutId, caller));
				_layoutId = layoutId;
			}
			// New elements replace the stored ones: they are built the next time the chunks are
			// read, or at once into the existing leading chunk.
			if (descriptor.elements != null) {
				rc.add(new PropertyChange<Collection>(this, "elements", null, descriptor.elements, caller));
				_pendingElements = descriptor.elements;
			}
			if (!rc.isEmpty()) {
				_persisted.set(false);
			}
		} finally {
			_writeLock.unlock();
		}
		if (descriptor.elements != null) {
			replaceElements();
		}
		if (!rc.isEmpty() && !batch) {
			_changedSignal.dispatch(rc);
		}
		return rc;
	}

	/**
	 * Puts pending elements into the leading chunk when the chunks were already read.
	 */
	private void replaceElements() {
		synchronized (this) {
			if (_chunks != null) {
				((PagedChunk) getLeadingChunk()).replaceElements(loadElements());
			}
		}
	}

	/**
	 * Writes the collection and, when its elements were read, the elements and their content.
	 * Elements replaced by a descriptor's page are deleted.
	 */
	@Override
	public void persist() throws SQLException {
		// Reading a descriptor's page into the chunk sets the paging state that the row stores.
		synchronized (this) {
			if (_pendingElements != null) {
				getChunks();
			}
		}
		super.persist();
		PagedChunk chunk;
		boolean elementsReplaced;
		synchronized (this) {
			if (_chunks == null && _pendingElements == null) {
				return;
			}
			chunk = (PagedChunk) getLeadingChunk();
			elementsReplaced = _elementsReplaced;
			_elementsReplaced = false;
		}
		List<CollectionElement> elements = chunk.getElementsClone();
		chunk.persistElements();
		if (elementsReplaced) {
			CollectionElement.deleteOtherElements(this, elements);
		}
	}
}
