/*
 * Shows a one-to-one chat with the user whose id arrives in the "senderId" argument, and a card
 * for the ad that the first message refers to. onCreate builds one authenticated ApiService, and
 * onViewCreated shares it between the ad and message repositories behind two ViewModels.
 * onViewCreated also observes the loaded messages to fill the list, the profile picture and the ad
 * card, and only then asks for the messages. A local broadcast receiver, live from attach to
 * detach, appends incoming messages from that partner. The send button posts the trimmed text and
 * shows it in the list at once.
 */
package com.fenravex.dzads.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenravex.dzads.App;
import com.fenravex.dzads.R;
import com.fenravex.dzads.data.MessageItem;
import com.fenravex.dzads.data.repositories.MyAdsRepository;
import com.fenravex.dzads.data.repositories.MyMessagesRepository;

import adapters.MessagesAdapter;
import app.api.ApiClient;
import app.api.ApiService;
import databinding.ChatBinding;
import kotlin.Pair;
import kotlin.text.StringsKt;
import utils.DateFormatter;
import utils.TokenManager;
import app.viewmodels.MessagesViewModel;
import app.viewmodels.MyAdsDraftViewModel;
import app.viewmodels.MyAdsDraftViewModelFactory;
import app.viewmodels.MyMessagesViewModelFactory;

import java.util.Objects;

public final class ChatFragment extends Fragment {
    private final String TAG = ChatFragment.class.getSimpleName();
    /**
     * Chat partner's user id, left at 0 when the fragment has no arguments; used to load and send
     * messages and to filter broadcasts.
     */
    private int senderId;
    /**
     * Set in onCreateView and read in onViewCreated and in every observer callback below.
     */
    private ChatBinding binding;

    private MessagesViewModel msgViewModel;
    private MyAdsDraftViewModel myAdsViewModel;

    /**
     * Created in onViewCreated; the broadcast receiver and the send button both append to it.
     */
    private MessagesAdapter myMessagesAdapter;

    private TokenManager tokenManager;
    /**
     * Built in onCreate from tokenManager and passed to both repositories in onViewCreated.
     */
    private ApiService apiServiceWithAuth;

    /**
     * Receives new-message broadcasts. A missing int extra reads as 0, and a message is only added
     * when its sender is the chat partner and not the current user.
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                    // Broadcasts without a "msgid" extra are ignored entirely.
                    if (intent.hasExtra("msgid")) {
            Log.d(TAG, "onReceive: " + intent.getIntExtra("sender",0));
            // With App.userId 7 and senderId 12, a broadcast from sender 12 is added, while one
            // from 7 or from 5 is dropped.
            if (intent.getIntExtra("sender",0)!= App.userId && intent.getIntExtra("sender",0) == senderId){
                // The timestamp is the current clock in whole seconds, so 1,700,000,123,456 ms
                // becomes 1,700,000,123.
                myMessagesAdapter.addMessage(new MessageItem(intent.getStringExtra("body"),
                        null,
                        intent.getIntExtra("msgid",0),
                        intent.getIntExtra("sender",0),
                        0,
                        null,
                        intent.getStringExtra("name"),
                        null,
                        System.currentTimeMillis()/1000,
                        null
                ));
            }
        }

        }
    };

    /**
     * Default Constructor
     */
    public ChatFragment() {
        super(R.layout.chat_fragment_layout);
    }

    // Delivers only the next value to the observer, then detaches it.
    public final <T> void observeLiveData(LiveData<T> liveData, LifecycleOwner lifecycleOwner, Observer<T> observer) {
        // The wrapper drops a value the LiveData already holds when observing starts and forwards
        // only the value after it.
        liveData.observe(lifecycleOwner, new ObserveOnceObserver<>(observer, liveData));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = ChatBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
       Log.d(TAG, "onAttach: ");
        // The receiver is tied to attach and detach, not to the view, so it outlives
        // onDestroyView.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(messageReceiver, new IntentFilter("com.fenravex.dzads.NEW_MESSAGE"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetaching: ");
        if(messageReceiver!=null){
            LocalBroadcastManager.getInstance(requireContext())
                    .unregisterReceiver(messageReceiver);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Reads tokens from the app-private "prefs" SharedPreferences; requireContext works here
        // because onCreate follows onAttach.
        tokenManager = TokenManager.getInstance(requireContext().getSharedPreferences(
                "prefs",
                Context.MODE_PRIVATE
        ));

        // Must run before onViewCreated, which hands this service to both repositories.
        apiServiceWithAuth = ApiClient.createServiceWithAuth(ApiService.class, tokenManager);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Starts with no list; setMessages fills it once the messages arrive.
        myMessagesAdapter = new MessagesAdapter(requireContext(), null);

        MyAdsRepository myAdsRepository = new MyAdsRepository(apiServiceWithAuth);
        MyAdsDraftViewModelFactory factory = new MyAdsDraftViewModelFactory(myAdsRepository);
        // Both ViewModels are scoped to this fragment, so their data outlives a recreated view.
        myAdsViewModel = new ViewModelProvider(this, factory).get(MyAdsDraftViewModel.class);

        MyMessagesRepository myMessagesRepository = new MyMessagesRepository(apiServiceWithAuth);
        MyMessagesViewModelFactory messagesFactory = new MyMessagesViewModelFactory(myMessagesRepository);
        msgViewModel = new ViewModelProvider(this, messagesFactory).get(MessagesViewModel.class);


        Log.i(TAG, "onViewCreatedChat: "+ (getArguments() != null ? getArguments().getInt("senderId"):null));
        if (getArguments() != null) {
            // Bundle.getInt yields 0 when the key is missing.
            senderId = getArguments().getInt("senderId");
        }


        binding.tvNoContent.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setStackFromEnd(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // With reverse layout, adapter position 0 sits at the bottom, which is why the list
        // scrolls to position 0 after loading.
        layoutManager.setReverseLayout(true);
        binding.recyclerView.setLayoutManager(layoutManager);

        binding.recyclerView.setAdapter(myMessagesAdapter);
        //observe Loading
        msgViewModel.getLoading().observe(getViewLifecycleOwner(),
            isLoading -> binding.progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE));
        //observe messages
        msgViewModel.getMessages().observe(getViewLifecycleOwner(), messageItems -> {
            // A null list changes nothing; an empty list shows the "no messages" text.
            if (messageItems != null) {
            if (!messageItems.isEmpty()) {
                binding.tvNoContent.setVisibility(View.GONE);

                // Only the first message's ad id is used for the card.
                Integer adId = messageItems.get(0).getAd_id();

            if (adId != null) {
                myAdsViewModel.loadAdById(adId);
                // The card is made visible only when a non-null ad arrives and is never hidden
                // again here.
                myAdsViewModel.getAdData().observe(getViewLifecycleOwner(), item -> {

                    if (item != null) {
                        binding.rlMsgAd.setVisibility(View.VISIBLE);

                    }
                    if (item == null) {
                        return;
                    }

                    // The ad image URL is the pics_url string followed by the item's picture name.
                    Glide.with(this)
                            .load(getString(R.string.pics_url) + item.getPicture())
                            .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.img_no_pic, null))
                            .into(binding.ivAdImage);
                    binding.adLayout.setOnClickListener(v -> {
                        // The whole ad item goes to the details screen under the key "adItem".
                        Bundle bundle = BundleKt.bundleOf(
                                new Pair<>("adItem", item)
                        );
                        NavController navController = FragmentKt.findNavController(this);
                        navController.navigate(R.id.listingDetailsFragment, bundle);
                    });
                    binding.tvAdTitle.setText(item.getTitle());
                    // The currency code is the first three letters of App.mCurrency. A price that
                    // is not a number makes parseFloat throw NumberFormatException.
                    binding.tvAdPrice.setText(item.getPrice() != null ?
                            DateFormatter.INSTANCE.formatPrice(StringsKt.take(App.mCurrency, 3),
                                    Float.parseFloat(item.getPrice())):null);
                });

            }

                // The partner's profile picture is also taken from the first message.
                String profilePictureUrl = getString(R.string.pics_url)+messageItems.get(0).getPicture();

                Glide.with(this)
                        .load(profilePictureUrl)
                        .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_profile, null))
                        .circleCrop()
                        .into(binding.ivProfile);

                myMessagesAdapter.setMessages(messageItems);
            // Brings the bottom of the reversed list into view after the messages are replaced.
            binding.recyclerView.scrollToPosition(0);

        }else{
            binding.tvNoContent.setText(getString(R.string.no_messages));
            binding.tvNoContent.setVisibility(View.VISIBLE);
        }
    }
    });
        //load chat messages
        msgViewModel.loadChatMessages(senderId);

        binding.btnSend.setOnClickListener(v -> {
            // Whitespace-only input does nothing; requireNonNull throws if the input layout has no
            // EditText.
            if(!StringsKt.isBlank(Objects.requireNonNull(binding.inputLayout.getEditText()).getText())){
                // A further loading observer is registered on every send.
                msgViewModel.getLoading().observe(getViewLifecycleOwner(),isLoading ->
                        binding.progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE));
                // Any status text containing "success" shows the success toast; any other text
                // shows the failure toast.
                observeLiveData(msgViewModel.getSendStatus(), getViewLifecycleOwner(), message -> {
                    if(message.contains("success")) {
                        Toast.makeText(requireContext(), getString(R.string.success),Toast.LENGTH_SHORT).show();
                    }
                    else
                        Toast.makeText(requireContext(), getString(R.string.failure),Toast.LENGTH_SHORT).show();
                        // Runs after either toast, because the else covers only the failure toast.
                        msgViewModel.getSendStatus().removeObservers(ChatFragment.this);
                });

                // The text is trimmed before sending; the two zeros are passed as they stand.
                msgViewModel.sendMessage(senderId,0,0,StringsKt.trim(
                        String.valueOf(binding.inputLayout.getEditText().getText())).toString());


                // The local echo uses the untrimmed text and the current user id, and it is added
                // before the send status comes back.
                myMessagesAdapter.addMessage(new MessageItem(
                        String.valueOf(binding.inputLayout.getEditText().getText()),
                        null,
                        null,
                        App.userId,
                        0,
                        null,
                        null,
                        null,
                        System.currentTimeMillis()/1000,
                        null
                ));

                // The input is cleared only after the text has been read for both the request and
                // the echo.
                EditText editText = binding.inputLayout.getEditText();
                if (editText != null) {
                    editText.setText(null);
                }
                binding.tvNoContent.setVisibility(View.GONE);

            }

        });

    }



}
