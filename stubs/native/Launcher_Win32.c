/*
 * Stand-in for the Win32 launcher library (Launcher_Win32.dll) behind the natives of
 * com.zenvotro.launcher.LauncherWin32, which cannot exist on this machine. Built as
 * libLauncher_Win32.so by the Maven build (target/native) and found through java.library.path.
 *
 * The Windows and the system directory are both the folder the installer installs into
 * (the com.ms.windir system property). A launch runs the LauncherInfo's program with its command
 * line; "jview" stands for a JVM, so it runs this JVM's java with the installed class path
 * (<windir>/java/classes and the jars in it) and <windir> as library path. Flags bit 1 keeps the
 * program's output on this console; otherwise it goes to /dev/null. Returns whether it started.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <ctype.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/types.h>
#include <sys/wait.h>
#include <unistd.h>

static char *property( JNIEnv *env, const char *name )
{
    jclass sys = (*env)->FindClass( env, "java/lang/System" );
    jmethodID get = (*env)->GetStaticMethodID( env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;" );
    jstring value = (jstring)(*env)->CallStaticObjectMethod( env, sys, get, (*env)->NewStringUTF( env, name ));
    if ( value == NULL )
        return NULL;
    const char *chars = (*env)->GetStringUTFChars( env, value, NULL );
    char *copy = strdup( chars );
    (*env)->ReleaseStringUTFChars( env, value, chars );
    return copy;
}

static char *stringField( JNIEnv *env, jobject obj, const char *name )
{
    jfieldID id = (*env)->GetFieldID( env, (*env)->GetObjectClass( env, obj ), name, "Ljava/lang/String;" );
    jstring value = (jstring)(*env)->GetObjectField( env, obj, id );
    if ( value == NULL )
        return strdup( "" );
    const char *chars = (*env)->GetStringUTFChars( env, value, NULL );
    char *copy = strdup( chars );
    (*env)->ReleaseStringUTFChars( env, value, chars );
    return copy;
}

static jstring windowsDirectory( JNIEnv *env )
{
    char *dir = property( env, "com.ms.windir" );
    if ( dir == NULL )
        return NULL;
    jstring result = (*env)->NewStringUTF( env, dir );
    free( dir );
    return result;
}

JNIEXPORT jstring JNICALL Java_com_zenvotro_launcher_LauncherWin32_GetWindowsDirectoryWin32( JNIEnv *env, jobject self )
{
    return windowsDirectory( env );
}

JNIEXPORT jstring JNICALL Java_com_zenvotro_launcher_LauncherWin32_GetSystemDirectoryWin32( JNIEnv *env, jobject self )
{
    return windowsDirectory( env );
}

/* Splits a command line at blanks; a quoted part is one argument without its quotes. */
static int splitCommandLine( char *line, char **argv, int max )
{
    int argc = 0;
    char *p = line;
    while ( *p && argc < max )
    {
        while ( isspace( (unsigned char)*p ))
            p++;
        if ( !*p )
            break;
        char *out = p;
        argv[argc++] = out;
        int quoted = 0;
        while ( *p && ( quoted || !isspace( (unsigned char)*p )))
        {
            if ( *p == '"' )
                quoted = !quoted;
            else
                *out++ = *p;
            p++;
        }
        if ( *p )
            p++;
        *out = '\0';
    }
    return argc;
}

JNIEXPORT jboolean JNICALL Java_com_zenvotro_launcher_LauncherWin32_LaunchWin32( JNIEnv *env, jobject self, jobject li )
{
    if ( li == NULL )
        return JNI_FALSE;
    char *filename = stringField( env, li, "filename" );
    char *commandLine = stringField( env, li, "commandLine" );
    jint flags = (*env)->GetIntField( env, li, (*env)->GetFieldID( env, (*env)->GetObjectClass( env, li ), "flags", "I" ));
    char *windir = property( env, "com.ms.windir" );
    char *javaHome = property( env, "java.home" );

    char *argv[256];
    int argc = 0;
    char java[4096], classPath[8192], libraryPath[4096];
    const char *base = strrchr( filename, '/' ) ? strrchr( filename, '/' ) + 1 : filename;
    if ( strncasecmp( base, "jview", 5 ) == 0 && javaHome != NULL && windir != NULL )
    {
        snprintf( java, sizeof java, "%s/bin/java", javaHome );
        snprintf( classPath, sizeof classPath, "%s/java/classes:%s/java/classes/*", windir, windir );
        snprintf( libraryPath, sizeof libraryPath, "-Djava.library.path=%s", windir );
        argv[argc++] = java;
        argv[argc++] = "-cp";
        argv[argc++] = classPath;
        argv[argc++] = libraryPath;
    }
    else
    {
        argv[argc++] = filename;
    }
    argc += splitCommandLine( commandLine, argv + argc, 255 - argc );
    argv[argc] = NULL;

    /* The grandchild runs the program; the pipe closes on exec, or carries a byte when exec fails. */
    jboolean started = JNI_FALSE;
    int fds[2];
    if ( pipe2( fds, O_CLOEXEC ) == 0 )
    {
        pid_t child = fork();
        if ( child == 0 )
        {
            if ( fork() == 0 )
            {
                setsid();
                int null = open( "/dev/null", O_RDWR );
                dup2( null, 0 );
                if ( !( flags & 1 ))
                {
                    dup2( null, 1 );
                    dup2( null, 2 );
                }
                execv( argv[0], argv );
                write( fds[1], "x", 1 );
            }
            _exit( 0 );
        }
        close( fds[1] );
        if ( child > 0 )
        {
            char c;
            waitpid( child, NULL, 0 );
            started = read( fds[0], &c, 1 ) == 0 ? JNI_TRUE : JNI_FALSE;
        }
        close( fds[0] );
    }

    free( filename );
    free( commandLine );
    free( windir );
    free( javaHome );
    return started;
}
