package br.com.normerio.revsupernoandroid3.model.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a collection's elements. totalNumberOfItems counts every element of the collection,
 * not only those of this page. nextHref, from the page's "next" link, fetches the following page;
 * it is null on the last page.
 */
public class ElementsDescriptor {
	public List<ContentDescriptor> elements = new ArrayList<>();
	public int totalNumberOfItems;
	public String nextHref;
}
