/*
 * Publishes Message2 events through one serialized PublishSubject, matched to subscribers by each
 * message's what value. postSticky also keeps the latest message per what, so later subscribers
 * first get stored messages for their interests and then live ones. subscribe2 and observe both
 * build such a sticky stream plus a filtered live stream, delivered on a scheduler that defaults
 * to the io pool.
 */
package com.valvirex.rxbus;

import android.log.L;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rxbus
 *
 */
public class RxBus {

    /**
     * Only the scheduler can be set; build falls back to Schedulers.io() when none is given.
     */
    public static class Builder {
        private Scheduler scheduler;
        private boolean logDispatch;
        private boolean checkOrder;

        public Builder setScheduler(Scheduler scheduler) {
            this.scheduler = scheduler;
            return this;
        }

        public RxBus build() {
            Scheduler busScheduler = scheduler == null ? Schedulers.io() : scheduler;
            return new RxBus(busScheduler, logDispatch, checkOrder);
        }
    }

    private final boolean logDispatch;
    private final Scheduler scheduler;
    private final boolean checkOrder;

    private final Subject<Message2> subject;
    /**
     * Last sticky message per what value; a later postSticky with the same what replaces it.
     */
    private final Map<Integer, Message2> stickyEvents;

    public void post(Message2 message2) {
        L.i("Rxbus","post: " + message2);
        subject.onNext(message2);
    }

    public void postSticky(Message2 message2) {
        L.i("Rxbus","postSticky: " + message2);
        stickyEvents.put(message2.getWhat(), message2);
        subject.onNext(message2);
    }

    private RxBus(Scheduler scheduler, boolean logDispatch, boolean checkOrder) {
        this.scheduler = scheduler;
        this.logDispatch = logDispatch;
        this.checkOrder = checkOrder;
        // toSerialized lets several threads call post and postSticky, which a raw PublishSubject
        // does not allow.
        this.subject = PublishSubject.<Message2>create().toSerialized();
        this.stickyEvents = new ConcurrentHashMap<>();
    }

    public Disposable subscribe3(Integer[] interests, Consumer<Message2> consumer) {
        return subscribe2(interests, consumer, scheduler);
    }

    public Disposable subscribe2(Integer[] interests, Consumer<Message2> consumer, Scheduler scheduler) {
        // With checkOrder on, interests must be ascending, so {3, 1} throws
        // IllegalArgumentException.
        if (checkOrder) {
            validateOrder(interests);
        }

        Scheduler currentScheduler = scheduler == null ? this.scheduler : scheduler;
        // Sticky events
        Observable<Message2> obSticky = Observable.fromArray(interests)//
                .observeOn(currentScheduler)
                .filter(KeyFilter.create(stickyEvents))
                .filter(ValueFilter.create(stickyEvents))
                .map(ValueLookupFunction.create(stickyEvents))
                .filter(NonNullFilter.getInstance());

        // The sticky subscription's Disposable is not kept; only the live subscription below is
        // returned.
        subscribeInternal(consumer, obSticky);

        Observable<Message2> ob = observeEvents(IndexFilter.create(this, interests), currentScheduler);

        return subscribeInternal(consumer, ob);
    }

    /**
     * Each element is unboxed for the comparison, so a null element throws NullPointerException;
     * returns -1 when absent.
     */
    int indexOf(Integer[] array, int value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }

    private Disposable subscribeInternal(Consumer<Message2> consumer, Observable<Message2> ob) {
        if (logDispatch) {
            // With logging, the wrapped consumer runs in doOnNext before the real consumer gets
            // each message.
            return ob.doOnNext(wrapWithLogging(consumer))
                     .subscribe(consumer);
        } else {
            return ob.subscribe(consumer);
        }
    }

    private Consumer<Message2> wrapWithLogging(Consumer<Message2> consumer) {
        return LoggingConsumer.create(consumer);
    }

    /**
     * Returns a cold Observable instead of subscribing: the stored sticky message for the
     * interest, if any, comes first through concatWith, then live messages on the bus scheduler.
     */
    public Observable<Message2> observe(final Integer interest) {
        // Sticky events
        Observable<Message2> obSticky = Observable.just(interest)
                .filter(InterestKeyFilter.create(stickyEvents))
                .filter(InterestValueFilter.create(stickyEvents))
                .map(KeyedLookupFunction.create(stickyEvents))
                .filter(NonNullMessageFilter.getInstance());

        Observable<Message2> ob = observeEvents(WhatFilter.create(interest), scheduler);
        ob = obSticky.concatWith(ob);
        return logDispatch ? ob.doOnNext(LogConsumer.getInstance()) : ob;
    }

    private Observable<Message2> observeEvents(Predicate<Message2> waterfall, Scheduler scheduler) {
        // observeOn comes before filter, so the predicate runs on the target scheduler.
        return subject.observeOn(scheduler).filter(waterfall);
    }

    private void validateOrder(Integer[] interests) {
        // Sorting a copy keeps the caller's array unchanged; a match after sorting means the input
        // was already ascending, so {1, 2, 2} passes.
        Integer[] copy = Arrays.copyOf(interests, interests.length);
        Arrays.sort(copy);
        if (!Arrays.equals(copy, interests)) {
            throw new IllegalArgumentException("interests should be ordered");
        }
    }

}
