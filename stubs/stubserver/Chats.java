package stubserver;

import api.it.jaldetra.backend.model.*;

import com.google.api.client.util.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Accounts.Account;
import stubserver.Market.Sale;
import stubserver.StubBackendServer.Failure;

/**
 * Part of the stub backend (a stand-in, see StubBackendServer): the chat of each sale between its
 * buyer and seller, with read marks and closing, and the reports of sales and chats.
 */
class Chats {

    static final int PAGE_SIZE = 20;

    static class Message {
        String id, text;
        Account author;
        DateTime createdAt;
        boolean read;
    }

    /** One sale's chat: messages oldest first. */
    static class Chat {
        final List<Message> messages = new ArrayList<>();
        final Set<Account> closedBy = new HashSet<>();
    }

    private final Accounts accounts;
    private final Market market;
    private final Map<Sale, Chat> chats = new HashMap<>();
    private final Map<Sale, Set<Account>> reporters = new HashMap<>();
    private int lastMessageId;
    private long lastTime;

    Chats(Accounts accounts, Market market) {
        this.accounts = accounts;
        this.market = market;
    }

    private Chat chat(Sale sale) {
        return chats.computeIfAbsent(sale, s -> new Chat());
    }

    private static Account other(Sale sale, Account user) {
        return sale.buyer == user ? sale.seller : sale.buyer;
    }

    private static int unread(Chat chat, Account user) {
        int count = 0;
        for (Message message : chat.messages) {
            if (message.author != user && !message.read) {
                count++;
            }
        }
        return count;
    }

    /** Stores the message (100007 when empty; 100005 on blocked content) and reopens the chat. */
    DatawaySimpleResponse sendMessage(DatawaySendMessageRequest request) throws Failure {
        Sale sale = market.party(request.getAccessToken(), request.getSaleKey());
        if (request.getText() == null || request.getText().trim().isEmpty()) {
            throw new Failure(100007, "Empty message");
        }
        if (sale.blocked) {
            throw new Failure(100005, "Blocked content");
        }
        Message message = new Message();
        message.id = String.valueOf(++lastMessageId);
        message.text = request.getText();
        message.author = accounts.registered(request.getAccessToken());
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        message.createdAt = new DateTime(lastTime);
        Chat chat = chat(sale);
        chat.messages.add(message);
        chat.closedBy.clear();
        return new DatawaySimpleResponse();
    }

    /**
     * Newest first: the newest page, an older page from next_cursor, or those after
     * last_message_id. Marks the other party's messages read; no messages leaves the list out.
     */
    DatawayGetMessagesResponse getMessages(DatawayGetMessagesRequest request) throws Failure {
        Sale sale = market.party(request.getAccessToken(), request.getSaleKey());
        Account user = accounts.registered(request.getAccessToken());
        List<Message> messages = chat(sale).messages;
        int newest = messages.size(), oldest = 0;
        if (request.getLastMessageId() != null) {
            while (oldest < newest && !messages.get(oldest).id.equals(request.getLastMessageId())) {
                oldest++;
            }
            oldest = Math.min(oldest + 1, newest);
        } else {
            newest = request.getNextCursor() == null ? newest : Integer.parseInt(request.getNextCursor());
            oldest = Math.max(0, newest - PAGE_SIZE);
        }
        List<DatawayMessageInterface> items = new ArrayList<>();
        for (int i = newest - 1; i >= oldest; i--) {
            Message message = messages.get(i);
            items.add(new DatawayMessageInterface().setMessageId(message.id).setText(message.text)
                    .setCreatedAt(message.createdAt).setIsCurrentUser(message.author == user));
        }
        for (Message message : messages) {
            message.read |= message.author != user;
        }
        return new DatawayGetMessagesResponse().setSaleKey(sale.key).setIsSeller(sale.seller == user)
                .setBlocked(sale.blocked).setCurrentStatus(Market.status(sale))
                .setProductTitle(sale.product.title).setImageUrl(sale.product.imageUrl)
                .setAnotherUserImageUrl(other(sale, user).imageUrl).setCurrentUserImageUrl(user.imageUrl)
                .setMessagesItems(items.isEmpty() ? null : items)
                .setNextCursor(request.getLastMessageId() == null && oldest > 0
                        ? String.valueOf(oldest) : null);
    }

    DatawaySimpleResponse closeChat(DatawayCloseChatRequest request) throws Failure {
        Sale sale = market.party(request.getAccessToken(), request.getSaleKey());
        chat(sale).closedBy.add(accounts.registered(request.getAccessToken()));
        return new DatawaySimpleResponse();
    }

    /** The user's chats that have messages and that the user has not closed, newest first. */
    private List<Sale> openChats(Account user) {
        List<Sale> open = new ArrayList<>();
        for (Map.Entry<Sale, Chat> entry : chats.entrySet()) {
            Sale sale = entry.getKey();
            Chat chat = entry.getValue();
            if ((sale.buyer == user || sale.seller == user) && !chat.messages.isEmpty()
                    && !chat.closedBy.contains(user)) {
                open.add(sale);
            }
        }
        open.sort((a, b) -> Long.compare(lastMessage(b).createdAt.getValue(), lastMessage(a).createdAt.getValue()));
        return open;
    }

    private Message lastMessage(Sale sale) {
        List<Message> messages = chats.get(sale).messages;
        return messages.get(messages.size() - 1);
    }

    DatawayGetOpenedChatsResponse getChats(DatawaySimpleRequest request) throws Failure {
        Account user = accounts.registered(request.getAccessToken());
        List<DatawayChatInterface> items = new ArrayList<>();
        for (Sale sale : openChats(user)) {
            Account other = other(sale, user);
            items.add(new DatawayChatInterface().setSaleKey(sale.key).setChattingWith(other.username)
                    .setChattingWithImage(other.imageUrl).setImageUrl(sale.product.imageUrl)
                    .setProductTitle(sale.product.title).setBlocked(sale.blocked)
                    .setLastMessageText(lastMessage(sale).text).setLastMessageAt(lastMessage(sale).createdAt)
                    .setNotReadCount(String.valueOf(unread(chats.get(sale), user))));
        }
        return new DatawayGetOpenedChatsResponse().setChats(items.isEmpty() ? null : items);
    }

    DatawayGetTotalUnreadMessagesResponse getTotalUnreadMessages(DatawaySimpleRequest request) throws Failure {
        Account user = accounts.registered(request.getAccessToken());
        long total = 0;
        for (Sale sale : openChats(user)) {
            total += unread(chats.get(sale), user);
        }
        return new DatawayGetTotalUnreadMessagesResponse().setUnreadCount(total);
    }

    /** One report per user and sale: 100027 for a second one. */
    DatawaySimpleResponse report(DatawayReportInappropriateContentRequest request) throws Failure {
        Sale sale = market.party(request.getAccessToken(), request.getSaleKey());
        Account user = accounts.registered(request.getAccessToken());
        if (!reporters.computeIfAbsent(sale, s -> new HashSet<>()).add(user)) {
            throw new Failure(100027, "Already reported");
        }
        return new DatawaySimpleResponse();
    }
}
