package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.signal.Signal;
import br.com.normerio.revsupernoandroid3.signal.collection.ISignalingPagedChunk;

import java.util.List;

/**
 * The chunks of a collection's elements, in order.
 */
public interface IChunkList {

	List<ISignalingPagedChunk> getChunks();

	/**
	 * Dispatched when one chunk is merged into another. The change's old value is the chunk merged
	 * away and its new value the chunk that now holds its elements.
	 */
	Signal<PropertyChange<IChunkList>> getChunkMergedSignal();
}
