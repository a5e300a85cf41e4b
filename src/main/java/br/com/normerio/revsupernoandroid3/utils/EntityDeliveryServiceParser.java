/*
 * Parses delivery-service JSON in two stages: read and readValue turn the whole stream into plain
 * maps, lists and scalars, then toEntity and toElements build typed descriptors from those maps,
 * recursing into embedded elements, layouts and card templates. toLinks and toLink turn "links"
 * objects into LinkDescriptors, and an entity named only by a link becomes a shell through
 * linkToShell and fillShell, which take its type, name, version and entity id from the href. The
 * typed parse methods all go through parseEntity and differ only in the class they require. Bad
 * JSON, an unknown type or a missing required field throws EntityDeliveryServiceParserException.
 */
package br.com.normerio.revsupernoandroid3.utils;

import br.com.normerio.revsupernoandroid3.model.vo.ArticleDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.CardTemplateDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.ContentDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.DynamicBannerDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.DynamicContentDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.ElementsDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.LayoutDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.LinkDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.PublicationDescriptor;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Turns the delivery service's JSON into descriptors.
 *
 * An entity is an object with "entityType", "entityName", "version", optional "entityId",
 * "title", "accessState", "isAd", "productIds", "isFitToScreen", a collection's "readingPosition",
 * "openTo" and "restrictedContent" (entity name to href), a card template's "width" and "height",
 * and a "links" object: each link is {"href": ...} with any other values, or a list of such links
 * (as a layout's "cardTemplates"). "self" and "latestVersion" give the hrefs of the entity, "contentUrl"
 * the folder of a dynamic content, "elements" and "layout" a collection's dependencies and
 * "topLevelContent" a publication's collection. A collection may embed "elements", "layout" and
 * "cardTemplates"; without an embedded layout, its layout is the shell the "layout" link names. A page of elements is {"totalNumberOfItems": n, "elements": [...], "links":
 * {"next": ...}}, its elements being links or entities.
 *
 * A descriptor made from a link alone is a shell: its type and name are read from the href
 * (.../{type}/{name}, with an optional ?version=), and the entity has to be refreshed for the
 * rest.
 */
@Singleton
public class EntityDeliveryServiceParser {

    /**
     * Field-injected; read makes a new parser from it for each response.
     */
    @Inject JsonFactory _jsonFactory;

    @Inject
    public EntityDeliveryServiceParser() {
    }

    /**
     * The root must be a JSON object. The descriptor's class follows its "entityType", so a caller
     * needing one kind uses the typed methods below.
     */
    public EntityDescriptor parseEntity(InputStream json) throws EntityDeliveryServiceParserException {
        return toEntity(asObject(read(json), "entity"));
    }

    public PublicationDescriptor parsePublication(InputStream json) throws EntityDeliveryServiceParserException {
        return parseAs(json, PublicationDescriptor.class);
    }

    public CollectionDescriptor parseCollection(InputStream json) throws EntityDeliveryServiceParserException {
        return parseAs(json, CollectionDescriptor.class);
    }

    public ArticleDescriptor parseArticle(InputStream json) throws EntityDeliveryServiceParserException {
        return parseAs(json, ArticleDescriptor.class);
    }

    public DynamicBannerDescriptor parseDynamicBanner(InputStream json) throws EntityDeliveryServiceParserException {
        return parseAs(json, DynamicBannerDescriptor.class);
    }

    public LayoutDescriptor parseLayout(InputStream json) throws EntityDeliveryServiceParserException {
        return parseAs(json, LayoutDescriptor.class);
    }

    public CardTemplateDescriptor parseCardTemplate(InputStream json) throws EntityDeliveryServiceParserException {
        return parseAs(json, CardTemplateDescriptor.class);
    }

    public ElementsDescriptor parseElements(InputStream json) throws EntityDeliveryServiceParserException {
        // The root must be an elements page object; embedded pages inside a collection go through
        // the same toElements.
        return toElements(asObject(read(json), "elements"));
    }

    /**
     * A shell layout descriptor made from a collection's "layout" link.
     */
    public LayoutDescriptor linkToLayoutDescriptor(LinkDescriptor link) {
        // The result holds only what fillShell takes from the href; every other field keeps the
        // descriptor's default until the layout is fetched.
        LayoutDescriptor desc = new LayoutDescriptor();
        fillShell(desc, "layout", link.href);
        return desc;
    }

    /**
     * The service states when the token expires by its own clock (seconds since the epoch). The
     * token lasts from that moment of the Date header to the expiration; it is stamped with the
     * local time the request was sent, so a device clock that differs from the server's does not
     * shorten or stretch it. Without a Date header the request time stands for the server's.
     */
    public void convertEdgeAuthTokenExpirationToTimestampAndDuration(EntityDescriptor desc, long requestTimestampMillis,
                                                                     long serverDateMillis) {
        // With no expiration parsed, the timestamp and duration are left as they were.
        if (desc.edgeAuthTokenExpiration == null) {
            return;
        }
        // A serverDateMillis of zero or less is how a missing Date header is passed in.
        long serverNow = serverDateMillis > 0 ? serverDateMillis : requestTimestampMillis;
        desc.edgeAuthTokenTimestamp = requestTimestampMillis;
        // Example: expiration 1000 s is 1,000,000 ms; with a Date header of 940,000 ms the
        // duration is 60,000 ms, counted from the request time. An expiration already past by the
        // server's clock gives 0, never a negative duration.
        desc.edgeAuthTokenDuration = Math.max(0, desc.edgeAuthTokenExpiration * 1000 - serverNow);
    }

    /**
     * isInstance also accepts subclasses of the requested type. Asking for ArticleDescriptor but
     * reading a collection throws "Expected ArticleDescriptor but got collection".
     */
    private <T extends EntityDescriptor> T parseAs(InputStream json, Class<T> type) throws EntityDeliveryServiceParserException {
        EntityDescriptor desc = parseEntity(json);
        if (!type.isInstance(desc)) {
            throw new EntityDeliveryServiceParserException("Expected " + type.getSimpleName() + " but got " + desc.entityType);
        }
        return type.cast(desc);
    }

    //<editor-fold desc="Descriptors from parsed JSON">
    private EntityDescriptor toEntity(Map<String, Object> json) throws EntityDeliveryServiceParserException {
        String type = string(json, "entityType");
        // A missing or unrecognised "entityType" gives null here, so the message names the type,
        // or "null" when absent.
        EntityDescriptor desc = newDescriptor(type);
        if (desc == null) {
            throw new EntityDeliveryServiceParserException("Unknown entity type: " + type);
        }
        desc.entityType = type;
        desc.name = string(json, "entityName");
        desc.version = string(json, "version");
        // toLinks gives null when there is no "links" key, which is why link() checks for null.
        desc.links = toLinks(json.get("links"));

        // "self" and "latestVersion" are single link objects; each href stays null when its link
        // is missing.
        LinkDescriptor self = link(desc, "self");
        LinkDescriptor latest = link(desc, "latestVersion");
        desc.selfHref = self != null ? self.href : null;
        desc.latestVersionHref = latest != null ? latest.href : null;
        desc.entityId = string(json, "entityId");
        // An explicit "entityId" wins. Otherwise the latestVersion href is used before the self
        // href: "/publication/demo/article/a1" gives "demo:article:a1".
        if (desc.entityId == null) {
            desc.entityId = entityIdFromHref(desc.latestVersionHref != null ? desc.latestVersionHref : desc.selfHref);
        }
        // An entity needs a name and either an "entityId" or at least one of the two links to
        // derive one from.
        if (desc.name == null || desc.entityId == null) {
            throw new EntityDeliveryServiceParserException("Entity without name or href: " + json);
        }

        if (desc instanceof ContentDescriptor) {
            ContentDescriptor content = (ContentDescriptor) desc;
            content.title = string(json, "title");
            content.accessState = string(json, "accessState");
            // Only a JSON true counts: a missing key, false, or the string "true" all give false.
            content.isAd = Boolean.TRUE.equals(json.get("isAd"));
        }
        if (desc instanceof DynamicContentDescriptor) {
            // The folder href of a dynamic content is read from its "contentUrl" link, not from a
            // top-level field.
            LinkDescriptor contentUrl = link(desc, "contentUrl");
            ((DynamicContentDescriptor) desc).contentHref = contentUrl != null ? contentUrl.href : null;
        }
        if (desc instanceof ArticleDescriptor) {
            List<String> productIds = new ArrayList<>();
            Object ids = json.get("productIds");
            // A non-list "productIds" is ignored, leaving an empty list. Numbers are read as Long
            // and become text, so 42 gives "42".
            if (ids instanceof List) {
                for (Object id : (List<?>) ids) {
                    productIds.add(String.valueOf(id));
                }
            }
            ((ArticleDescriptor) desc).productIds = productIds;
            ((ArticleDescriptor) desc).isFitToScreen = Boolean.TRUE.equals(json.get("isFitToScreen"));
        }
        if (desc instanceof CollectionDescriptor) {
            CollectionDescriptor collection = (CollectionDescriptor) desc;
            collection.readingPosition = string(json, "readingPosition");
            collection.openTo = string(json, "openTo");
            // Embedded elements are parsed as a full page; a value that is not an object throws.
            if (json.get("elements") != null) {
                collection.elements = toElements(asObject(json.get("elements"), "elements"));
            }
            if (json.get("layout") != null) {
                // The embedded layout is parsed as a full entity, and its own "entityType" must
                // make it a LayoutDescriptor.
                EntityDescriptor layout = toEntity(asObject(json.get("layout"), "layout"));
                if (!(layout instanceof LayoutDescriptor)) {
                    throw new EntityDeliveryServiceParserException("Embedded layout is a " + layout.entityType);
                }
                collection.layout = (LayoutDescriptor) layout;
            }
            LinkDescriptor layoutLink = link(desc, "layout");
            // The "layout" link is used only when no layout was embedded, so an embedded layout
            // wins over the link.
            if (collection.layout == null && layoutLink != null) {
                collection.layout = linkToLayoutDescriptor(layoutLink);
            }
            // A "cardTemplates" value that is not a list is ignored and the field keeps its
            // default; each listed item must be a full cardTemplate entity.
            if (json.get("cardTemplates") instanceof List) {
                collection.cardTemplates = new ArrayList<>();
                for (Object template : (List<?>) json.get("cardTemplates")) {
                    EntityDescriptor t = toEntity(asObject(template, "card template"));
                    if (!(t instanceof CardTemplateDescriptor)) {
                        throw new EntityDeliveryServiceParserException("Embedded card template is a " + t.entityType);
                    }
                    collection.cardTemplates.add((CardTemplateDescriptor) t);
                }
            }
            // Each value is stored as text, e.g. {"premium": "/publication/demo/collection/p"}
            // maps the name "premium" to that href.
            if (json.get("restrictedContent") instanceof Map) {
                Map<String, String> restricted = new HashMap<>();
                for (Map.Entry<String, Object> entry : asObject(json.get("restrictedContent"), "restrictedContent").entrySet()) {
                    restricted.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
                collection.restrictedCollectionMap = restricted;
            }
        }
        if (desc instanceof LayoutDescriptor) {
            // A layout's "cardTemplates" link is the list form built by toLinks, so its shells sit
            // in otherData under that same name.
            LinkDescriptor templates = link(desc, "cardTemplates");
            if (templates != null) {
                ((LayoutDescriptor) desc).cardTemplates = (List<CardTemplateDescriptor>) templates.otherData.get("cardTemplates");
            }
        }
        if (desc instanceof CardTemplateDescriptor) {
            ((CardTemplateDescriptor) desc).width = integer(json, "width");
            ((CardTemplateDescriptor) desc).height = integer(json, "height");
        }
        if (desc instanceof PublicationDescriptor) {
            ((PublicationDescriptor) desc).title = string(json, "title");
            LinkDescriptor topLevel = link(desc, "topLevelContent");
            // The publication's top collection is only a shell with type "collection"; it has to
            // be fetched for its elements.
            if (topLevel != null) {
                CollectionDescriptor collection = new CollectionDescriptor();
                fillShell(collection, "collection", topLevel.href);
                ((PublicationDescriptor) desc).topLevelContent = collection;
            }
        }
        return desc;
    }

    /**
     * Elements may be full entities or bare links; the page's total and next href come after the
     * list.
     */
    private ElementsDescriptor toElements(Map<String, Object> json) throws EntityDeliveryServiceParserException {
        ElementsDescriptor desc = new ElementsDescriptor();
        Object elements = json.get("elements");
        if (!(elements instanceof List)) {
            throw new EntityDeliveryServiceParserException("Elements without an elements list");
        }
        for (Object element : (List<?>) elements) {
            Map<String, Object> object = asObject(element, "element");
            // An object with "entityType" is a full entity; any other must be a link with an href,
            // whose type is read from that href.
            EntityDescriptor content = object.containsKey("entityType") ? toEntity(object) : linkToShell(toLink(object));
            // A collection listed without its elements gets them as a linked one does, by a refresh.
            if (content instanceof CollectionDescriptor && ((CollectionDescriptor) content).elements == null) {
                content.isShell = true;
            }
            // Only content may be listed: a sharedResource, which becomes a plain
            // EntityDescriptor, is rejected here.
            if (!(content instanceof ContentDescriptor)) {
                throw new EntityDeliveryServiceParserException("Element is not content: " + object);
            }
            desc.elements.add((ContentDescriptor) content);
        }
        Object total = json.get("totalNumberOfItems");
        // Without a numeric total the count of this page stands in, so three elements and no total
        // give 3.
        desc.totalNumberOfItems = total instanceof Number ? ((Number) total).intValue() : desc.elements.size();
        Map<String, LinkDescriptor> links = toLinks(json.get("links"));
        LinkDescriptor next = links != null ? links.get("next") : null;
        // A null next href marks the last page.
        desc.nextHref = next != null ? next.href : null;
        return desc;
    }

    private static LinkDescriptor link(EntityDescriptor desc, String name) {
        return desc.links != null ? desc.links.get(name) : null;
    }

    /**
     * Null when the JSON states no links. A list of links becomes one link without href whose
     * otherData holds the shell descriptors under the list's name.
     */
    private Map<String, LinkDescriptor> toLinks(Object json) throws EntityDeliveryServiceParserException {
        // No "links" key gives null, while an empty "links" object gives an empty map.
        if (json == null) {
            return null;
        }
        Map<String, LinkDescriptor> links = new HashMap<>();
        for (Map.Entry<String, Object> entry : asObject(json, "links").entrySet()) {
            // Example: "cardTemplates": [{"href": ".../cardTemplate/t1"}] gives a link with a null
            // href whose otherData maps "cardTemplates" to a list holding the shell for t1.
            if (entry.getValue() instanceof List) {
                List<EntityDescriptor> shells = new ArrayList<>();
                for (Object item : (List<?>) entry.getValue()) {
                    shells.add(linkToShell(toLink(asObject(item, entry.getKey()))));
                }
                LinkDescriptor list = new LinkDescriptor();
                list.otherData.put(entry.getKey(), shells);
                links.put(entry.getKey(), list);
            } else {
                // A single link must be an object with an href, or toLink throws.
                links.put(entry.getKey(), toLink(asObject(entry.getValue(), entry.getKey())));
            }
        }
        return links;
    }

    private LinkDescriptor toLink(Map<String, Object> json) throws EntityDeliveryServiceParserException {
        LinkDescriptor link = new LinkDescriptor();
        // string() renders a non-string href, such as a number, as text.
        link.href = string(json, "href");
        if (link.href == null) {
            throw new EntityDeliveryServiceParserException("Link without href: " + json);
        }
        // Every key other than href is kept as the raw parsed value: map, list, Long, Double,
        // Boolean or String.
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            if (!entry.getKey().equals("href")) {
                link.otherData.put(entry.getKey(), entry.getValue());
            }
        }
        return link;
    }

    private EntityDescriptor linkToShell(LinkDescriptor link) throws EntityDeliveryServiceParserException {
        // The type is the second-to-last path segment, so the href must follow .../{type}/{name}
        // to give a known type.
        String type = typeFromHref(link.href);
        EntityDescriptor desc = newDescriptor(type);
        if (desc == null) {
            throw new EntityDeliveryServiceParserException("Link to an unknown entity type: " + link.href);
        }
        fillShell(desc, type, link.href);
        return desc;
    }

    private void fillShell(EntityDescriptor desc, String type, String href) {
        // Example: "/publication/demo/article/a1?version=5" gives selfHref the full href,
        // latestVersionHref "/publication/demo/article/a1", name "a1", entityId "demo:article:a1"
        // and version "5". Without a query, version keeps its earlier value. The type is the one
        // passed in, not read from the href.
        int query = href.indexOf('?');
        String path = query < 0 ? href : href.substring(0, query);
        desc.entityType = type;
        desc.isShell = true;
        desc.selfHref = href;
        desc.latestVersionHref = path;
        desc.name = path.substring(path.lastIndexOf('/') + 1);
        desc.entityId = entityIdFromHref(path);
        if (query >= 0) {
            for (String parameter : href.substring(query + 1).split("&")) {
                if (parameter.startsWith("version=")) {
                    desc.version = parameter.substring("version=".length());
                }
            }
        }
    }

    /**
     * A "banner" becomes a plain ContentDescriptor. Unknown types give null so each caller throws
     * with its own message.
     */
    private static EntityDescriptor newDescriptor(String type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case "publication": return new PublicationDescriptor();
            case "collection": return new CollectionDescriptor();
            case "article": return new ArticleDescriptor();
            case "dynamicBanner": return new DynamicBannerDescriptor();
            case "banner": return new ContentDescriptor();
            case "layout": return new LayoutDescriptor();
            case "cardTemplate": return new CardTemplateDescriptor();
            case "sharedResource": return new EntityDescriptor();
            default: return null;
        }
    }

    /**
     * The type segment of .../{type}/{name}.
     */
    private static String typeFromHref(String href) {
        int query = href.indexOf('?');
        String[] segments = (query < 0 ? href : href.substring(0, query)).split("/");
        // Example: ".../collection/c1?version=2" gives "collection"; an href with fewer than two
        // segments gives null, which newDescriptor rejects.
        return segments.length >= 2 ? segments[segments.length - 2] : null;
    }

    /**
     * The id every version of an entity shares: its unversioned href without the "publication/"
     * prefix, with colons for slashes (publication/demo/article/a1 gives demo:article:a1).
     */
    private static String entityIdFromHref(String href) {
        if (href == null) {
            return null;
        }
        int query = href.indexOf('?');
        String path = query < 0 ? href : href.substring(0, query);
        // Leading slashes are dropped so "/publication/demo/x/y" and "publication/demo/x/y" give
        // the same id.
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        // Only a leading "publication/" is removed: a publication's own href "publication/demo"
        // gives "demo".
        if (path.startsWith("publication/")) {
            path = path.substring("publication/".length());
        }
        return path.replace('/', ':');
    }
    //</editor-fold>

    //<editor-fold desc="Streaming JSON">
    private Object read(InputStream json) throws EntityDeliveryServiceParserException {
        // try-with-resources closes the parser on every path, including the throws below.
        try (JsonParser parser = _jsonFactory.createParser(json)) {
            // A null first token means the stream held no JSON at all.
            if (parser.nextToken() == null) {
                throw new EntityDeliveryServiceParserException("Empty response");
            }
            // Only the first value is read; the parser is closed without looking at anything after
            // it.
            return readValue(parser);
        } catch (IOException e) {
            // Jackson's syntax errors are IOExceptions too, so they are wrapped here with the
            // cause kept.
            throw new EntityDeliveryServiceParserException("Unreadable JSON", e);
        }
    }

    /**
     * Reads the value at the current token: objects become maps, arrays lists, and scalars their
     * Java values.
     */
    private Object readValue(JsonParser parser) throws IOException {
        // Entered with the parser on the value's first token; for an object or array it returns
        // after reading the closing token.
        JsonToken token = parser.getCurrentToken();
        switch (token) {
            case START_OBJECT:
                // LinkedHashMap keeps the field order of the JSON; a repeated key keeps the later
                // value.
                Map<String, Object> object = new LinkedHashMap<>();
                while (parser.nextToken() == JsonToken.FIELD_NAME) {
                    String name = parser.getCurrentName();
                    parser.nextToken();
                    object.put(name, readValue(parser));
                }
                return object;
            case START_ARRAY:
                List<Object> array = new ArrayList<>();
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    array.add(readValue(parser));
                }
                return array;
            case VALUE_STRING:
                return parser.getText();
            case VALUE_NUMBER_INT:
                // All JSON integers become Long, so the helpers below test for Number rather than
                // Integer.
                return parser.getLongValue();
            case VALUE_NUMBER_FLOAT:
                return parser.getDoubleValue();
            case VALUE_TRUE:
                return Boolean.TRUE;
            case VALUE_FALSE:
                return Boolean.FALSE;
            default:
                // JSON null becomes null, so to get() and string() a null field looks the same as
                // a missing one; only containsKey tells them apart.
                return null;
        }
    }

    private static Map<String, Object> asObject(Object json, String what) throws EntityDeliveryServiceParserException {
        // A null, list or scalar throws, naming what was expected, e.g. "Expected an object for
        // layout".
        if (!(json instanceof Map)) {
            throw new EntityDeliveryServiceParserException("Expected an object for " + what);
        }
        return (Map<String, Object>) json;
    }

    private static int integer(Map<String, Object> json, String name) {
        Object value = json.get(name);
        // intValue truncates, so 2.7 gives 2; anything that is not a number gives 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private static String string(Map<String, Object> json, String name) {
        Object value = json.get(name);
        // Non-string values are rendered as text: 5 gives "5" and true gives "true".
        return value == null ? null : String.valueOf(value);
    }
    //</editor-fold>
}
