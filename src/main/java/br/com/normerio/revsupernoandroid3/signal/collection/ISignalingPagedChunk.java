package br.com.normerio.revsupernoandroid3.signal.collection;

import br.com.normerio.revsupernoandroid3.model.ChunkElementsAddedData;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.model.vo.ElementsDescriptor;
import br.com.normerio.revsupernoandroid3.signal.Signal;

import java.util.List;

/**
 * A chunk of a collection's elements that is filled one page at a time. The viewable elements are
 * the ones a reader can scroll to; the elements-added signal fires after each page is appended.
 */
public interface ISignalingPagedChunk {

    /**
     * Which page a load asks for relative to the pages already in the chunk.
     */
    enum LoadMoreOption {
        NEXT
    }

    /**
     * Dispatched after elements were appended to this chunk, with the chunk and the new elements.
     */
    Signal<ChunkElementsAddedData> getElementsAddedSignal();

    /**
     * The elements a reader can scroll to, in order.
     */
    List<CollectionElement> getViewableElements();

    CollectionElement getViewableElement(int index);

    int currentViewableSize();

    /**
     * A copy of every element held, viewable or not, so callers may iterate while pages arrive.
     */
    List<CollectionElement> getElementsClone();

    /**
     * The number of elements loaded so far.
     */
    int currentSize();

    /**
     * The number of elements the collection has on the server.
     */
    int totalSize();

    /**
     * True once every page has been loaded.
     */
    boolean isComplete();

    /**
     * The href of the next elements page, or null when the chunk is complete.
     */
    String getNextPageHref();

    /**
     * Appends the elements of a fetched page, persists them and dispatches the elements-added
     * signal.
     */
    void addPage(ElementsDescriptor page) throws Exception;
}
