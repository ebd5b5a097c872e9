/* libmxcrash: logs native crashes and backtraces to <logDir>/crash.log. */
#include <jni.h>
#include <execinfo.h>
#include <fcntl.h>
#include <signal.h>
#include <stdio.h>
#include <unistd.h>

static const int sigs[] = { SIGSEGV, SIGABRT, SIGBUS, SIGFPE, SIGILL };
static struct sigaction old[NSIG];
static char path[4096];

static void handler(int sig)
{
    void *frames[64];
    char line[16];
    int fd = open(path, O_WRONLY | O_CREAT | O_APPEND, 0644);

    if (fd >= 0) {
        write(fd, line, snprintf(line, sizeof line, "signal %d\n", sig));
        backtrace_symbols_fd(frames, backtrace(frames, 64), fd);
        close(fd);
    }
    /* Back to the old action: a fault reruns, abort() raises again. */
    sigaction(sig, &old[sig], NULL);
}

JNIEXPORT jint JNICALL
Java_com_belrazo_crash_MXNativeCrashLogger_NInitCrashLog(JNIEnv *env, jobject self, jstring logDir)
{
    const char *dir = (*env)->GetStringUTFChars(env, logDir, NULL);
    struct sigaction sa = { .sa_handler = handler };
    int i, fd = open(dir, O_DIRECTORY), ret = fd < 0 || access(dir, W_OK | X_OK);

    snprintf(path, sizeof path, "%s/crash.log", dir);
    (*env)->ReleaseStringUTFChars(env, logDir, dir);
    close(fd);
    for (i = 0; !ret && i < 5; i++)
        ret |= sigaction(sigs[i], &sa, &old[sigs[i]]);
    return ret ? -1 : 0;
}
