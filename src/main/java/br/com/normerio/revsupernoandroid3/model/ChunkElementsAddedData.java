package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.signal.collection.ISignalingPagedChunk;

import java.util.List;

/**
 * What the elements-added signal of a chunk carries: the chunk and the elements appended to it.
 */
public class ChunkElementsAddedData {

	public final ISignalingPagedChunk chunk;

	public final List<CollectionElement> addedElements;

	public ChunkElementsAddedData(ISignalingPagedChunk chunk, List<CollectionElement> addedElements) {
		this.chunk = chunk;
		this.addedElements = addedElements;
	}
}
