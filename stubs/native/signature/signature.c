/*
 * Stand-in for libvalvirex_signature (the vendor's native signing library, not served by any registry),
 * loaded by com.valvirex.signature.Signature. init(fileName) must be called first; nativeSign returns
 * HMAC-SHA256(key = appKey, message = url bytes followed by the payload), 32 bytes, or null before init.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    uint32_t h[8];
    uint64_t length;
    unsigned char block[64];
    size_t used;
} sha256_ctx;

static const uint32_t K[64] = {
    0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
    0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
    0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
    0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
    0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
    0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
    0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
    0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2
};

#define ROR(x, n) (((x) >> (n)) | ((x) << (32 - (n))))

static void sha256_block(sha256_ctx *c, const unsigned char *p) {
    uint32_t w[64], a, b, d, e, f, g, h, cc, t1, t2;
    int i;
    for (i = 0; i < 16; i++) {
        w[i] = (uint32_t) p[4 * i] << 24 | (uint32_t) p[4 * i + 1] << 16 | (uint32_t) p[4 * i + 2] << 8 | p[4 * i + 3];
    }
    for (i = 16; i < 64; i++) {
        uint32_t s0 = ROR(w[i - 15], 7) ^ ROR(w[i - 15], 18) ^ (w[i - 15] >> 3);
        uint32_t s1 = ROR(w[i - 2], 17) ^ ROR(w[i - 2], 19) ^ (w[i - 2] >> 10);
        w[i] = w[i - 16] + s0 + w[i - 7] + s1;
    }
    a = c->h[0]; b = c->h[1]; cc = c->h[2]; d = c->h[3]; e = c->h[4]; f = c->h[5]; g = c->h[6]; h = c->h[7];
    for (i = 0; i < 64; i++) {
        t1 = h + (ROR(e, 6) ^ ROR(e, 11) ^ ROR(e, 25)) + ((e & f) ^ (~e & g)) + K[i] + w[i];
        t2 = (ROR(a, 2) ^ ROR(a, 13) ^ ROR(a, 22)) + ((a & b) ^ (a & cc) ^ (b & cc));
        h = g; g = f; f = e; e = d + t1; d = cc; cc = b; b = a; a = t1 + t2;
    }
    c->h[0] += a; c->h[1] += b; c->h[2] += cc; c->h[3] += d; c->h[4] += e; c->h[5] += f; c->h[6] += g; c->h[7] += h;
}

static void sha256_init(sha256_ctx *c) {
    static const uint32_t iv[8] = {0x6a09e667, 0xbb67ae85, 0x3c6ef372, 0xa54ff53a,
                                   0x510e527f, 0x9b05688c, 0x1f83d9ab, 0x5be0cd19};
    memcpy(c->h, iv, sizeof(iv));
    c->length = 0;
    c->used = 0;
}

static void sha256_update(sha256_ctx *c, const unsigned char *p, size_t n) {
    c->length += n;
    while (n > 0) {
        size_t take = 64 - c->used < n ? 64 - c->used : n;
        memcpy(c->block + c->used, p, take);
        c->used += take;
        p += take;
        n -= take;
        if (c->used == 64) {
            sha256_block(c, c->block);
            c->used = 0;
        }
    }
}

static void sha256_final(sha256_ctx *c, unsigned char out[32]) {
    uint64_t bits = c->length * 8;
    unsigned char pad = 0x80, zero = 0, len[8];
    int i;
    sha256_update(c, &pad, 1);
    while (c->used != 56) {
        sha256_update(c, &zero, 1);
    }
    for (i = 0; i < 8; i++) {
        len[i] = (unsigned char) (bits >> (56 - 8 * i));
    }
    sha256_update(c, len, 8);
    for (i = 0; i < 32; i++) {
        out[i] = (unsigned char) (c->h[i / 4] >> (24 - 8 * (i % 4)));
    }
}

static char *initialized_with = NULL;

JNIEXPORT void JNICALL Java_com_valvirex_signature_Signature_init(JNIEnv *env, jclass cls, jstring fileName) {
    const char *name = fileName == NULL ? "" : (*env)->GetStringUTFChars(env, fileName, NULL);
    free(initialized_with);
    initialized_with = strdup(name);
    if (fileName != NULL) {
        (*env)->ReleaseStringUTFChars(env, fileName, name);
    }
}

JNIEXPORT jbyteArray JNICALL Java_com_valvirex_signature_Signature_nativeSign(JNIEnv *env, jclass cls, jstring url,
                                                                              jbyteArray payload, jstring appKey) {
    unsigned char key[64], pad[64], inner[32], mac[32];
    const char *k, *u;
    size_t key_length;
    sha256_ctx c;
    jbyteArray result;
    int i;
    if (initialized_with == NULL || url == NULL || appKey == NULL) {
        return NULL;
    }
    memset(key, 0, sizeof(key));
    k = (*env)->GetStringUTFChars(env, appKey, NULL);
    key_length = strlen(k);
    if (key_length > 64) {
        sha256_init(&c);
        sha256_update(&c, (const unsigned char *) k, key_length);
        sha256_final(&c, key);
    } else {
        memcpy(key, k, key_length);
    }
    (*env)->ReleaseStringUTFChars(env, appKey, k);

    for (i = 0; i < 64; i++) {
        pad[i] = key[i] ^ 0x36;
    }
    sha256_init(&c);
    sha256_update(&c, pad, 64);
    u = (*env)->GetStringUTFChars(env, url, NULL);
    sha256_update(&c, (const unsigned char *) u, strlen(u));
    (*env)->ReleaseStringUTFChars(env, url, u);
    if (payload != NULL) {
        jsize n = (*env)->GetArrayLength(env, payload);
        jbyte *bytes = (*env)->GetByteArrayElements(env, payload, NULL);
        sha256_update(&c, (const unsigned char *) bytes, (size_t) n);
        (*env)->ReleaseByteArrayElements(env, payload, bytes, JNI_ABORT);
    }
    sha256_final(&c, inner);

    for (i = 0; i < 64; i++) {
        pad[i] = key[i] ^ 0x5c;
    }
    sha256_init(&c);
    sha256_update(&c, pad, 64);
    sha256_update(&c, inner, 32);
    sha256_final(&c, mac);

    result = (*env)->NewByteArray(env, 32);
    (*env)->SetByteArrayRegion(env, result, 0, 32, (const jbyte *) mac);
    return result;
}
