package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.signal.collection.ISignalingPagedChunk;

import java.util.List;

/**
 * A position within a collection: the focus element and the window of elements around it, as
 * indices into one list of viewable elements of one chunk. Positions are immutable; moving the
 * focus builds a new one.
 */
public class CollectionScrollPosition {

	private final int _leftIndex;
	private final int _rightIndex;
	private final int _focusIndex;
	private final String _focusEntityName;
	private final ISignalingPagedChunk _chunk;
	private final List<CollectionElement> _viewableElements;

	public CollectionScrollPosition(int leftIndex, int rightIndex, int focusIndex, String focusEntityName, ISignalingPagedChunk chunk, List<CollectionElement> viewableElements) {
		_leftIndex = leftIndex;
		_rightIndex = rightIndex;
		_focusIndex = focusIndex;
		_focusEntityName = focusEntityName;
		_chunk = chunk;
		_viewableElements = viewableElements;
	}

	public int getLeftIndex() {
		return _leftIndex;
	}

	public int getRightIndex() {
		return _rightIndex;
	}

	public int getFocusIndex() {
		return _focusIndex;
	}

	public String getFocusEntityName() {
		return _focusEntityName;
	}

	public ISignalingPagedChunk getChunk() {
		return _chunk;
	}

	/**
	 * The list the indices refer to. Callers compare it by reference to tell whether two positions
	 * share a base.
	 */
	public List<CollectionElement> getViewableElements() {
		return _viewableElements;
	}

	/**
	 * The element at the focus index, or null when the index falls outside the viewable list.
	 */
	public CollectionElement getFocusElement() {
		if (_viewableElements == null || _focusIndex < 0 || _focusIndex >= _viewableElements.size()) {
			return null;
		}
		return _viewableElements.get(_focusIndex);
	}

	/**
	 * Returns the index of the first viewable element whose content element has the given name, or
	 * -1 when there is none.
	 */
	public int getViewablePosition(String contentElementName) {
		for (int i = 0; i < _viewableElements.size(); i++) {
			if (contentElementName != null && contentElementName.equals(_viewableElements.get(i).getContentElement().getName())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * True when both positions span the same left-to-right window of the same viewable list,
	 * whatever their focus.
	 */
	public boolean equalsIntervalIndexWindow(CollectionScrollPosition other) {
		return other != null
				&& _leftIndex == other._leftIndex
				&& _rightIndex == other._rightIndex
				&& _viewableElements == other._viewableElements;
	}

	/**
	 * Equal positions have the same indices and focus name on the same chunk and the same viewable
	 * list (both compared by reference).
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof CollectionScrollPosition)) {
			return false;
		}
		CollectionScrollPosition other = (CollectionScrollPosition) o;
		return _leftIndex == other._leftIndex
				&& _rightIndex == other._rightIndex
				&& _focusIndex == other._focusIndex
				&& (_focusEntityName == null ? other._focusEntityName == null : _focusEntityName.equals(other._focusEntityName))
				&& _chunk == other._chunk
				&& _viewableElements == other._viewableElements;
	}

	@Override
	public int hashCode() {
		int result = _leftIndex;
		result = 31 * result + _rightIndex;
		result = 31 * result + _focusIndex;
		result = 31 * result + (_focusEntityName != null ? _focusEntityName.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "[" + _leftIndex + ", " + _focusIndex + " (" + _focusEntityName + "), " + _rightIndex + "]";
	}
}
