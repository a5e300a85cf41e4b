package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.model.vo.ElementsDescriptor;
import br.com.normerio.revsupernoandroid3.signal.Signal;
import br.com.normerio.revsupernoandroid3.signal.SignalFactory;
import br.com.normerio.revsupernoandroid3.signal.collection.ISignalingPagedChunk;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The elements of a collection loaded so far, from its first element on. Each fetched page is
 * appended by addPage, which stores the new elements and then dispatches the elements-added
 * signal. The collection keeps the paging state (total and next href) on its row.
 */
public class PagedChunk implements ISignalingPagedChunk {

	@Inject
	static SignalFactory _signalFactory;

	private final Collection _collection;

	private final List<CollectionElement> _elements;

	private final SignalFactory.SignalImpl<ChunkElementsAddedData> _elementsAddedSignal = _signalFactory.createSignal();

	public PagedChunk(Collection collection, List<CollectionElement> elements) {
		_collection = collection;
		_elements = new ArrayList<CollectionElement>(elements);
	}

	@Override
	public Signal<ChunkElementsAddedData> getElementsAddedSignal() {
		return _elementsAddedSignal;
	}

	/**
	 * Articles and collections the reader may see; banners are cards of the browse page a reader
	 * cannot open.
	 */
	@Override
	public List<CollectionElement> getViewableElements() {
		List<CollectionElement> viewable = new ArrayList<CollectionElement>();
		for (CollectionElement element : getElementsClone()) {
			if (isViewable(element) && _collection.isElementVisible(element.getContentElement())) {
				viewable.add(element);
			}
		}
		return viewable;
	}

	@Override
	public CollectionElement getViewableElement(int index) {
		return getViewableElements().get(index);
	}

	@Override
	public int currentViewableSize() {
		return getViewableElements().size();
	}

	@Override
	public List<CollectionElement> getElementsClone() {
		synchronized (_elements) {
			return new ArrayList<CollectionElement>(_elements);
		}
	}

	@Override
	public int currentSize() {
		synchronized (_elements) {
			return _elements.size();
		}
	}

	/**
	 * The collection's total, or the number loaded when the service stated none.
	 */
	@Override
	public int totalSize() {
		return Math.max(_collection.getTotalNumberOfElements(), currentSize());
	}

	@Override
	public boolean isComplete() {
		return getNextPageHref() == null;
	}

	@Override
	public String getNextPageHref() {
		return _collection.getNextElementsHref();
	}

	@Override
	public void addPage(ElementsDescriptor page) throws Exception {
		List<CollectionElement> added = _collection.createElements(page, currentSize());
		for (CollectionElement element : added) {
			element.persist();
		}
		synchronized (_elements) {
			_elements.addAll(added);
		}
		_collection.setPagingState(page.totalNumberOfItems, page.nextHref);
		_collection.persist();
		_elementsAddedSignal.dispatch(new ChunkElementsAddedData(this, added));
	}

	/**
	 * Puts the first page of a refreshed collection in place of the elements held.
	 */
	void replaceElements(List<CollectionElement> elements) {
		synchronized (_elements) {
			_elements.clear();
			_elements.addAll(elements);
		}
		_elementsAddedSignal.dispatch(new ChunkElementsAddedData(this, elements));
	}

	/**
	 * Writes every element held (and its content).
	 */
	void persistElements() throws SQLException {
		for (CollectionElement element : getElementsClone()) {
			element.persist();
		}
	}

	private static boolean isViewable(CollectionElement element) {
		ContentElement<?> content = element.getContentElement();
		return content instanceof Article || content instanceof Collection;
	}
}
