package br.com.normerio.revsupernoandroid3.collectionview.controller;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.ChunkElementsAddedData;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.CollectionScrollPosition;
import br.com.normerio.revsupernoandroid3.model.IChunkList;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.signal.Signal;
import br.com.normerio.revsupernoandroid3.signal.SignalFactory;
import br.com.normerio.revsupernoandroid3.signal.collection.ISignalingPagedChunk;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages scrolling state and callbacks.
 */
public class CollectionScrollPositionManager {

	/**
	 * Shared by every instance. When true, the next COLLECTION_FRAGMENT construction that reaches
	 * the reset branch skips resetting element scroll positions and clears the flag, so one
	 * rotation suppresses exactly one reset.
	 */
	public static boolean IS_ROTATING = false;

	/**
	 * PINNING follows the collection element's scroll position and rejects every setScrollPosition
	 * overload. COLLECTION_FRAGMENT owns the position and writes it back to the collection
	 * element.
	 */
	public enum ScrollPositionManagerMode{
		COLLECTION_FRAGMENT,
		PINNING
	}

	private final CollectionElement _collectionElement;
	private final ScrollPositionManagerMode _managerMode;
	private final SignalFactory.SignalImpl<PropertyChange<CollectionScrollPositionManager>> _scrollChangedSignal;
	private CollectionScrollPosition _scrollPosition = null;

	/**
	 * When the chunk we listen on is merged into another, this moves the elements-added listener
	 * to the merged chunk so later additions still update the position.
	 */
	private final Signal.Handler<PropertyChange<IChunkList>> _chunkMergedHandler = new Signal.Handler<PropertyChange<IChunkList>>() {
		@Override
		public void onDispatch(PropertyChange<IChunkList> obj) {
			ISignalingPagedChunk oldChunk = (ISignalingPagedChunk) obj.getOldValue();
			ISignalingPagedChunk newChunk = (ISignalingPagedChunk) obj.getNewValue();

			synchronized(CollectionScrollPositionManager.this) {
				CollectionScrollPosition oldScrollPosition = _scrollPosition;
				// Compared by reference, so merges of chunks other than the current position's
				// chunk are ignored.
				if (oldScrollPosition.getChunk() == oldChunk) {
					oldScrollPosition.getChunk().getElementsAddedSignal().remove(_elementsAddedHandler);
					newChunk.getElementsAddedSignal().add(_elementsAddedHandler);
					// The position moves to the merged chunk too, so onDestroy finds the listener there.
					_scrollPosition = getUpdatedScrollPositionWithFocusEntityName(oldScrollPosition, newChunk, new ArrayList<CollectionElement>(newChunk.getViewableElements()));
				}
			}
		}
	};

	private final Signal.Handler<ChunkElementsAddedData> _elementsAddedHandler = new Signal.Handler<ChunkElementsAddedData>(){
		@Override
		public void onDispatch(ChunkElementsAddedData obj){
			CollectionScrollPosition oldPosition,newPosition;

			synchronized (CollectionScrollPositionManager.this) {
				// the previous scroll position may no longer be valid (i.e. it may not be found in the new chunk).  Try to resolve the new scroll position.
				oldPosition = _scrollPosition;
				// A new list instance is built on each addition. setScrollPosition compares
				// viewable lists by reference, so positions built on the earlier list are later
				// rebased by focus name.
				_scrollPosition = getUpdatedScrollPositionWithFocusEntityName(oldPosition, obj.chunk, new ArrayList<CollectionElement>(obj.chunk.getViewableElements()));
				newPosition = _scrollPosition;
			}

			DpsLog.d(DpsLogCategory.VIEW_CONTROLLER, "Elements added to the chunk. Updating scroll position from %s <<< TO >>> %s.", oldPosition, newPosition);
			_scrollChangedSignal.dispatch(new PropertyChange<CollectionScrollPositionManager>(CollectionScrollPositionManager.this, "scrollPosition", oldPosition, _scrollPosition, new NavigationController.ScrollDescriptor(CollectionScrollPositionManager.this, false)));
		}
	};



	/**
	 * Mirrors "scrollPosition" changes made on the collection element, and is registered only in
	 * PINNING mode. The first change without viewable elements ends the loop, so later changes in
	 * the same batch are dropped.
	 */
	private final Signal.Handler<List<PropertyChange<CollectionElement>>> _scrollPositionChangeHandler = new Signal.Handler<List<PropertyChange<CollectionElement>>>(){
		@Override
		public void onDispatch(List<PropertyChange<CollectionElement>> obj) {
			for (PropertyChange<CollectionElement> propertyChange : obj) {

				// Only process property change events for "scrollPosition".
				if (!"scrollPosition".equals(propertyChange.getPropertyName())) {
					continue;
				}

				final CollectionScrollPosition newPosition = (CollectionScrollPosition) propertyChange.getNewValue();
				if (newPosition.getViewableElements() == null) {
					// stop at a scroll position without viewable elements
					break;
				}

				final CollectionScrollPosition oldPosition;

				// synchronize the scroll position
				synchronized(CollectionScrollPositionManager.this) {
					oldPosition = _scrollPosition;
					_scrollPosition = newPosition;
				}

				// dispatch the scroll position change signal
				_scrollChangedSignal.dispatch(new PropertyChange<CollectionScrollPositionManager>(CollectionScrollPositionManager.this, "scrollPosition", oldPosition, newPosition, new NavigationController.ScrollDescriptor(CollectionScrollPositionManager.this, false)));
			}
		}
    };



	/**
	 * Constructor.
	 */
	public CollectionScrollPositionManager(CollectionElement collectionElement, Collection collection, ScrollPositionManagerMode managerMode, SignalFactory signalFactory, boolean isDirectOpenTo){
		this._collectionElement = collectionElement;
		this._managerMode = managerMode;
		this._scrollChangedSignal = signalFactory.<PropertyChange<CollectionScrollPositionManager>>createSignal();

		// get the chunks
		IChunkList chunks = collection.getChunks();
		chunks.getChunkMergedSignal().add(_chunkMergedHandler);

		// set the initial scroll position
		ISignalingPagedChunk targetChunk = null;
		ArrayList<CollectionElement> viewableElements = null;
		int scrollPositionIndex = 0;
		String focusEntityName = null;

		// initialize the scroll position to the previous focused element if available
		if (_collectionElement.getScrollPosition() instanceof CollectionScrollPosition) {
			CollectionScrollPosition previousScrollPosition = (CollectionScrollPosition)_collectionElement.getScrollPosition();
			focusEntityName = previousScrollPosition.getFocusEntityName();
		}

		// reset the element scroll positions when the collection's reading position is RESET
		if ((_managerMode == ScrollPositionManagerMode.COLLECTION_FRAGMENT) && (Collection.ReadingPosition.RESET.equals(collection.getReadingPosition()) || _collectionElement.getCollection() == null)) {

			// skip the reset once after a rotation
			if (!IS_ROTATING) {
				// Clears the saved position of every element in every chunk, iterating clones of
				// each chunk's elements.
				for (ISignalingPagedChunk eachChunk : chunks.getChunks()) {
					for (CollectionElement element : eachChunk.getElementsClone()) {
						element.resetScrollPosition();
					}
				}
			}
			else {
				IS_ROTATING = false;
			}


			// A nested collection that opens to the content view forgets its saved focus unless it
			// was opened directly, so it starts at the beginning.
			if (!collectionElement.isTopLevelCollection() && collection != null && collection.getOpenTo() == Collection.OpenTo.CONTENT_VIEW && !isDirectOpenTo) {
				focusEntityName = null;
			}
		}


		// find the previous saved element if we have one
		if (focusEntityName != null) {
			// Chunks are searched in order and the first match wins. The index is relative to that
			// chunk's viewable elements, not to the whole collection.
			for (ISignalingPagedChunk chunkSearch : chunks.getChunks()) {
				ArrayList<CollectionElement> chunkViewableElements = new ArrayList<CollectionElement>(chunkSearch.getViewableElements());

				// if we've found the element then leave
				boolean foundFocusEntity = false;
				for (int i=0;i<chunkViewableElements.size();i++) {
					if (focusEntityName.equals(chunkViewableElements.get(i).getContentElement().getName())) {
						targetChunk = chunkSearch;
						viewableElements = chunkViewableElements;
						scrollPositionIndex = i;
						foundFocusEntity = true;
						break;
					}
				}
				if (foundFocusEntity) {
					break;
				}
			}
		}

		// if we didn't find the element or the call started with RESET then go to the beginning
		if (targetChunk == null) {

			DpsLog.d(DpsLogCategory.VIEW_CONTROLLER, "Setting scroll position to beginning for content name %s and collection %s", focusEntityName, collection.getId());
			// Fallback is index 0 of the leading chunk. If that chunk has no viewable elements,
			// focusEntityName keeps its earlier value, which may be null.
			targetChunk = collection.getLeadingChunk();
			viewableElements = new ArrayList<CollectionElement>(targetChunk.getViewableElements());
			scrollPositionIndex = 0;
			if (targetChunk.currentViewableSize() > 0) {
				focusEntityName = targetChunk.getViewableElement(0).getContentElement().getName();
			}
		}

		// add a listener for new content coming in
		targetChunk.getElementsAddedSignal().add(_elementsAddedHandler);

		// create the new scroll position
		_scrollPosition = new CollectionScrollPosition(scrollPositionIndex, scrollPositionIndex, scrollPositionIndex, focusEntityName, targetChunk, viewableElements);
		// Elements may be added after the list copy was taken but before the listener was
		// registered. If the chunk grew in that gap, rebase onto a fresh copy so the addition is
		// not lost.
		if (targetChunk.getViewableElements().size() > viewableElements.size()) {

			// there is new content since initialization.  Update the scroll position to the new chunk/viewable elements.
			_scrollPosition = getUpdatedScrollPositionWithFocusEntityName(_scrollPosition, targetChunk, new ArrayList<CollectionElement>(targetChunk.getViewableElements()));
		}

		// in pinning mode follow the collection element's scroll position, otherwise store ours on it
		if (this._managerMode == ScrollPositionManagerMode.PINNING) {
			
			_collectionElement.getChangedSignal().add(_scrollPositionChangeHandler);
		}
		else {
			// Stores the initial position on the collection element and persists it in the
			// background.
			_collectionElement.setScrollPosition(_scrollPosition, new NavigationController.ScrollDescriptor(this, false), false);
			_collectionElement.backgroundPersist();
		}
	}


	/**
	 * Sets the current scroll position, recalculating it relative to the current viewable elements when it was built on
	 * a different set of viewable elements.
	 * @param forceSetToNewScrollPosition If this is true then we will set to the new scroll position without checking old or current
	 */
	public void setScrollPosition(CollectionScrollPosition newScrollPositionIn, NavigationController.ScrollDescriptor scrollDescriptor, boolean forceSignalDispatch, boolean forceSetToNewScrollPosition) {
		// Positions are rebased by focus name, and window changes decide whether listeners hear
		// about it.
		if (this._managerMode == ScrollPositionManagerMode.PINNING) {
			throw new IllegalStateException("Setting the scroll position is unsupported when in pinning mode.");
		}

		CollectionScrollPosition oldScrollPositionOut;
		CollectionScrollPosition newScrollPosition = newScrollPositionIn;
		boolean dispatchChangedSignal = false;

		// synchronize the scroll position change
		synchronized(this) {
			oldScrollPositionOut = _scrollPosition;

			// if we are setting a scroll position with a different base viewable element then we need to compensate for this
			if (!forceSetToNewScrollPosition && oldScrollPositionOut.getViewableElements() != newScrollPosition.getViewableElements()) {
				// The viewable lists are compared by reference. A position built on another list
				// is moved onto the current chunk and list by focus name, keeping its left and
				// right spans.
				DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, "Attempted to set a scroll position using an old set of viewable elements.");
				// need to update this scroll position to be relative to the current set of elements
				newScrollPosition = getUpdatedScrollPositionWithFocusEntityName(newScrollPosition, oldScrollPositionOut.getChunk(), oldScrollPositionOut.getViewableElements());
			}

			// set the scroll position
			if (!oldScrollPositionOut.equals(newScrollPosition) || forceSetToNewScrollPosition) {
				// only dispatch a change signal if the scroll changed elements in the interval left index to right index
				// window
				dispatchChangedSignal = !oldScrollPositionOut.equalsIntervalIndexWindow(newScrollPosition);
				// The position is stored whenever it differs. A signal goes out only when the
				// left-to-right index window changed, unless dispatch or set is forced.
				_scrollPosition = newScrollPosition;
			}

		}

		// update the collection element and signal the event
		if (dispatchChangedSignal || forceSignalDispatch || forceSetToNewScrollPosition) {
			// Runs after the lock is released. The signal carries _scrollPosition as read at
			// dispatch time.
			_collectionElement.setScrollPosition(newScrollPosition, null, forceSignalDispatch);
			_collectionElement.backgroundPersist();
			_scrollChangedSignal.dispatch(new PropertyChange<CollectionScrollPositionManager>(this, "scrollPosition", oldScrollPositionOut, _scrollPosition, scrollDescriptor));
		}
	}

	/**
	 * Gets the current scroll position for this ScrollPositionManager.
	 */
	public synchronized CollectionScrollPosition getScrollPosition() {
		return this._scrollPosition;
	}


	/**
	 * Sets the focus of the collection to the element with the specific name.  This method cannot be called in pinning mode.
	 */
	void setScrollPosition(String elementName, NavigationController.ScrollDescriptor descriptor) {
		if (_managerMode == ScrollPositionManagerMode.PINNING) {
			throw new IllegalStateException("Setting the scroll position is unsupported when in pinning mode.");
		}

		CollectionScrollPosition oldPosition = null;
		CollectionScrollPosition newPosition = null;

		// synchronize the construction of the new position
		synchronized(this) {

			// get the position in the viewable elements
			oldPosition = _scrollPosition;
			// Looked up only in the current viewable list. A name that is not found leaves the
			// position unchanged and sends no signal.
			int position = oldPosition.getViewablePosition(elementName);
			if (position == -1) {
				DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, "Failed to scroll to element. Element not found %s", elementName);
				return;
			}

			// update the scroll position
			_scrollPosition = new CollectionScrollPosition(position, position, position, elementName, oldPosition.getChunk(), oldPosition.getViewableElements());
			newPosition = _scrollPosition;
		}

		// if the position has changed then dispatch the signal and update
		// the parent CollectionElement
		if (oldPosition != newPosition) {
			// Only a freshly built position reaches here, so the reference check above always
			// passes.
			_collectionElement.setScrollPosition(newPosition, null, false);
			_collectionElement.backgroundPersist();
			_scrollChangedSignal.dispatch(new PropertyChange<CollectionScrollPositionManager>(this, "scrollPosition", oldPosition, newPosition, descriptor));
		}
	}
	
	public void setScrollPosition(CollectionElement element, NavigationController.ScrollDescriptor descriptor, boolean forceSignalDispatch) {
		if (_managerMode == ScrollPositionManagerMode.PINNING) {
			throw new IllegalStateException("Setting the scroll position is unsupported when in pinning mode.");
		}
		// A named element is positioned by name lookup. An unnamed one is positioned by
		// getIndex(), taken as-is against the current list with a null focus name.
		String elementName = element.getContentElement().getName();
		if (elementName == null) {
			int index = element.getIndex();
			CollectionScrollPosition newScrollPosition = null;
			synchronized (this) {
				CollectionScrollPosition oldScrollPosition = _scrollPosition;
				newScrollPosition = new CollectionScrollPosition(index, index, index, null, oldScrollPosition.getChunk(), oldScrollPosition.getViewableElements());
			}
			setScrollPosition(newScrollPosition, descriptor, forceSignalDispatch, false);
		}
		else {
			setScrollPosition(elementName, descriptor);
		}
	}
	
	public Signal<PropertyChange<CollectionScrollPositionManager>> getPositionChangedSignal() {
		return this._scrollChangedSignal;
	}

	/**
	 * This method builds a scroll position with the previous interval on the previous chunk and returns a new scroll position relative to
	 * the passed in chunk.
	 */
	protected CollectionScrollPosition getUpdatedScrollPositionWithFocusEntityName(CollectionScrollPosition previousPosition, ISignalingPagedChunk newChunk, List<CollectionElement> newViewableElements) {
		CollectionScrollPosition newPosition;
		// A null focus name resets to 0 and stays null, so every later rebase of this position
		// also resets.
		String focusEntityName = previousPosition.getFocusEntityName();
		if (focusEntityName == null) {
			DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, "Previous scroll position did not contain a content element id. Resetting scroll position.");
			newPosition = new CollectionScrollPosition(0, 0, 0, null, newChunk, newViewableElements);
		}
		else {

			// check to see if the element is in the new set of viewable elements
			int viewablePosition = getViewablePosition(focusEntityName, newViewableElements);

			// if we don't find the content element then reset the scroll position to the beginning of the list
			if ((viewablePosition < 0) || (viewablePosition >= newViewableElements.size())) {
				DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, "Viewable position is outside the bounds of the chunk. Resetting scroll position.");
				// A focus element that is not found resets to 0 and clears the focus name.
				viewablePosition = 0;
				newPosition = new CollectionScrollPosition(viewablePosition, viewablePosition, viewablePosition, null, newChunk, newViewableElements);
			}

			// if we find the element then get the previous interval and move the indices relative to the new chunk index
			else {
				// Keeps the spans around the focus. With left 3, focus 5, right 8 and the focus
				// found at 10, the spans are 2 and 3, giving left 8 and right 13. The result is
				// not clamped to the list bounds.
				int relativeLeft = previousPosition.getFocusIndex() - previousPosition.getLeftIndex();
				int relativeRight = previousPosition.getRightIndex() - previousPosition.getFocusIndex();
				newPosition = new CollectionScrollPosition(viewablePosition - relativeLeft, viewablePosition + relativeRight, viewablePosition, previousPosition.getFocusEntityName(), newChunk, newViewableElements);
			}
		}
		return newPosition;
	}

	/**
	 * Returns the index of the element with the given content element name in the list, or -1 if it is not there.
	 */
	protected int getViewablePosition(String contentElementName, List<CollectionElement> viewableElements) {
		// Linear scan. The first element whose name matches wins; an element without a name never
		// matches.
		int position = 0;
		for (CollectionElement ce : viewableElements) {
			if (contentElementName != null && contentElementName.equals(ce.getContentElement().getName())) {

				// found the index
				return position;
			}
			position++;
		}
		return -1;
	}

	public synchronized void onDestroy() {
		// Removes every listener. The elements-added listener is removed from the chunk held by
		// the current position, which is the one the merge handler moved it to.
		Collection collection = (Collection)_collectionElement.getContentElement();
		collection.getChunks().getChunkMergedSignal().remove(_chunkMergedHandler);
		_scrollPosition.getChunk().getElementsAddedSignal().remove(_elementsAddedHandler);
		// Only pinning mode added the element's handler.
		if (_managerMode == ScrollPositionManagerMode.PINNING) {
			_collectionElement.getChangedSignal().remove(_scrollPositionChangeHandler);
		}
	}
}
