package it.jaldetra.activities;

import api.it.jaldetra.backend.Backend;
import api.it.jaldetra.backend.model.DatawayCreateProductRequest;
import api.it.jaldetra.backend.model.DatawayGetSaleDetailRequest;
import api.it.jaldetra.backend.model.DatawayGetSaleDetailResponse;
import api.it.jaldetra.backend.model.DatawayUpdateAddressRequest;

import it.jaldetra.StubBackend;

import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

import unnamed.BackendProvider;

/** Test support: a seller and a buyer with a sale between them on the stub server. */
class AddressSales {

    final StubBackend stub;
    final Backend backend = new BackendProvider(RuntimeEnvironment.getApplication()).getBackend();
    final String sellerToken, buyerToken, saleKey;

    /** Registers sam (seller) and bea (buyer); sam publishes a product and bea comments on it. */
    AddressSales(StubBackend stub) throws IOException {
        this.stub = stub;
        sellerToken = stub.register("sam");
        buyerToken = stub.register("bea");
        String internalId = backend.seller().createProduct(new DatawayCreateProductRequest()
                .setAccessToken(sellerToken).setTitle("Red shoes").setCondition("USED").setCurrency("EUR")
                .setValue(25.0).setShippable(true).setStock(5L)).execute().getInternalId();
        String productKey = stub.server.postOnInstagram("sam", "Red shoes #sale " + internalId);
        saleKey = stub.server.commentOnInstagram("bea", productKey);
    }

    /** The buyer sends an address through the client, as the address screen does. */
    void sendAddress(String address) throws IOException {
        backend.buyer().updateAddress(new DatawayUpdateAddressRequest().setAccessToken(buyerToken)
                .setSaleKey(saleKey).setAddress(address)).execute();
    }

    DatawayGetSaleDetailResponse detail() throws IOException {
        return backend.common().getSaleDetail(new DatawayGetSaleDetailRequest().setAccessToken(sellerToken)
                .setSaleKey(saleKey)).execute();
    }
}
