/*
 * Reads the preflight permissions JSON with Jackson's streaming parser, one token at a time,
 * without building a tree. parsePermissionResponse walks the root object and hands each account
 * object to parseAccount, which hands each publication object to parsePublication; both read
 * permission arrays through parseStrings. Each helper starts with the parser on the opening token
 * of its object or array and stops at the matching closing token, so the caller's loop goes on
 * with the next sibling. The injected JsonFactory must be set before any parse.
 */
package br.com.normerio.revsupernoandroid3.utils;

import br.com.normerio.revsupernoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revsupernoandroid3.model.preflight.PreflightPublication;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads the response of the preflight permissions endpoint:
 * <pre>
 * { "masterAccounts": [
 *     { "id": "...", "title": "...", "permissions": ["master_admin", ...],
 *       "publications": [ { "id": "...", "title": "...", "permissions": ["producer_preview", ...] } ] } ] }
 * </pre>
 * Unknown fields are skipped. A missing permissions or publications array counts as empty.
 */
@Singleton
public class AmasParser {

    /**
     * Field-injected, so it stays null until the graph injects this instance; each parse makes its
     * own parser from it.
     */
    @Inject
    JsonFactory _jsonFactory;

    @Inject
    public AmasParser() {
    }

    /**
     * Returns the accounts in the order given, or null when the document has no "masterAccounts"
     * array. Malformed JSON is thrown as an IOException.
     */
    public ArrayList<MasterAccount> parsePermissionResponse(InputStream json) throws IOException {
        // Stays null unless a "masterAccounts" array is met, so callers can tell a response
        // without the array from one with an empty array, which gives an empty list.
        ArrayList<MasterAccount> accounts = null;
        JsonParser parser = _jsonFactory.createParser(json);
        try {
            // An array or scalar at the root, or an empty stream (nextToken gives null), throws
            // here with the token found in the message.
            expect(parser, parser.nextToken(), JsonToken.START_OBJECT);
            // Each pass reads a field name and then its value token; the loop ends at the root's
            // END_OBJECT.
            while (parser.nextToken() == JsonToken.FIELD_NAME) {
                String name = parser.getCurrentName();
                JsonToken value = parser.nextToken();
                // A "masterAccounts" value that is not an array, such as null, goes to the skip
                // branch. A second "masterAccounts" array replaces the list built from the first.
                if ("masterAccounts".equals(name) && value == JsonToken.START_ARRAY) {
                    accounts = new ArrayList<>();
                    while (parser.nextToken() == JsonToken.START_OBJECT) {
                        accounts.add(parseAccount(parser));
                    }
                } else {
                    // skipChildren moves past a whole object or array to its closing token; for a
                    // scalar it does nothing, since that value token has already been read.
                    parser.skipChildren();
                }
            }
        } finally {
            // Runs whether parsing returns or throws, so the parser is released either way.
            parser.close();
        }
        return accounts;
    }

    private MasterAccount parseAccount(JsonParser parser) throws IOException {
        String id = null;
        String title = null;
        // Missing arrays give empty lists rather than null, while a missing id or title stays
        // null.
        List<String> permissions = new ArrayList<>();
        List<PreflightPublication> publications = new ArrayList<>();
        while (parser.nextToken() == JsonToken.FIELD_NAME) {
            String name = parser.getCurrentName();
            JsonToken value = parser.nextToken();
            if ("id".equals(name)) {
                // getValueAsString turns a scalar into text, so a numeric id 42 gives "42"; a JSON
                // null gives null.
                id = parser.getValueAsString();
            } else if ("title".equals(name)) {
                title = parser.getValueAsString();
            } else if ("permissions".equals(name) && value == JsonToken.START_ARRAY) {
                // A repeated "permissions" array replaces the earlier list instead of adding to
                // it.
                permissions = parseStrings(parser);
            } else if ("publications".equals(name) && value == JsonToken.START_ARRAY) {
                while (parser.nextToken() == JsonToken.START_OBJECT) {
                    publications.add(parsePublication(parser));
                }
            } else {
                parser.skipChildren();
            }
        }
        return new MasterAccount(id, title, permissions, publications);
    }

    private PreflightPublication parsePublication(JsonParser parser) throws IOException {
        String id = null;
        String title = null;
        List<String> permissions = new ArrayList<>();
        while (parser.nextToken() == JsonToken.FIELD_NAME) {
            String name = parser.getCurrentName();
            JsonToken value = parser.nextToken();
            if ("id".equals(name)) {
                id = parser.getValueAsString();
            } else if ("title".equals(name)) {
                title = parser.getValueAsString();
            } else if ("permissions".equals(name) && value == JsonToken.START_ARRAY) {
                permissions = parseStrings(parser);
            } else {
                parser.skipChildren();
            }
        }
        return new PreflightPublication(id, title, permissions);
    }

    /**
     * Entered with the parser on the array's START_ARRAY and left on its END_ARRAY:
     * ["master_admin","producer_preview"] gives two strings and [] an empty list.
     */
    private static List<String> parseStrings(JsonParser parser) throws IOException {
        List<String> strings = new ArrayList<>();
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            strings.add(parser.getValueAsString());
        }
        return strings;
    }

    /**
     * A null actual token, meaning the input ended, shows as "null" in the message.
     */
    private static void expect(JsonParser parser, JsonToken actual, JsonToken expected) throws JsonParseException {
        if (actual != expected) {
            throw new JsonParseException(parser, "Expected " + expected + " but found " + actual);
        }
    }
}
