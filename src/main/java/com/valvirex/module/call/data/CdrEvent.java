package com.valvirex.module.call.data;

public class CdrEvent {
}
