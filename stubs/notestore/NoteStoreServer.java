/*
 * Stand-in for the note store server, which cannot be had here: a small HTTP server on 127.0.0.1
 * that answers Thrift binary createNote calls. It gives each note a GUID, keeps it with the auth
 * token it came with, and replies with the note. Any other call is answered with HTTP 400.
 */
package notestore;

import com.evernote.edam.type.Note;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TMessage;
import com.evernote.thrift.protocol.TMessageType;
import com.evernote.thrift.protocol.TProtocolUtil;
import com.evernote.thrift.protocol.TStruct;
import com.evernote.thrift.protocol.TType;
import com.evernote.thrift.transport.TTransport;
import com.evernote.thrift.transport.TTransportException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class NoteStoreServer {
	public final List<Note> notes = Collections.synchronizedList(new ArrayList<Note>());
	public final List<String> tokens = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer mServer;

	/** Starts the server on a free port of 127.0.0.1. */
	public NoteStoreServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				int status = 200;
				try {
					answer(new TBinaryProtocol(new StreamTransport(exchange.getRequestBody(), reply)));
				} catch (TException ex) {
					status = 400;
					reply.reset();
				}
				exchange.sendResponseHeaders(status, reply.size() == 0 ? -1 : reply.size());
				reply.writeTo(exchange.getResponseBody());
				exchange.close();
			}
		});
		mServer.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/edam/note";
	}

	public void stop() {
		mServer.stop(0);
	}

	private void answer(TBinaryProtocol protocol) throws TException {
		TMessage call = protocol.readMessageBegin();
		if (!"createNote".equals(call.name)) {
			throw new TException("not served: " + call.name);
		}
		String token = null;
		Note note = new Note();
		protocol.readStructBegin();
		for (TField field = protocol.readFieldBegin(); field.type != TType.STOP; field = protocol.readFieldBegin()) {
			if (field.id == 1 && field.type == TType.STRING) {
				token = protocol.readString();
			} else if (field.id == 2 && field.type == TType.STRUCT) {
				// The note is kept as sent, whereas the Evernote service checks its content
				// against ENML and rejects markup that is not valid.
				note.read(protocol);
			} else {
				TProtocolUtil.skip(protocol, field.type);
			}
			protocol.readFieldEnd();
		}
		protocol.readStructEnd();
		protocol.readMessageEnd();
		note.setGuid(UUID.randomUUID().toString());
		// The token is stored without any check, even null when field 1 is missing, whereas the
		// Evernote service rejects a createNote whose auth token is missing or invalid.
		tokens.add(token);
		notes.add(note);

		protocol.writeMessageBegin(new TMessage("createNote", TMessageType.REPLY, call.seqid));
		protocol.writeStructBegin(new TStruct("createNote_result"));
		protocol.writeFieldBegin(new TField("success", TType.STRUCT, (short) 0));
		note.write(protocol);
		protocol.writeFieldEnd();
		protocol.writeFieldStop();
		protocol.writeStructEnd();
		protocol.writeMessageEnd();
	}

	/** A Thrift transport over the request's body and the reply's buffer. */
	private static class StreamTransport extends TTransport {
		private final InputStream mIn;
		private final OutputStream mOut;

		StreamTransport(InputStream in, OutputStream out) {
			mIn = in;
			mOut = out;
		}

		@Override
		public boolean isOpen() {
			return true;
		}

		@Override
		public void open() {
		}

		@Override
		public void close() {
		}

		@Override
		public int read(byte[] buf, int off, int len) throws TTransportException {
			try {
				return mIn.read(buf, off, len);
			} catch (IOException ex) {
				throw new TTransportException(ex);
			}
		}

		@Override
		public void write(byte[] buf, int off, int len) throws TTransportException {
			try {
				mOut.write(buf, off, len);
			} catch (IOException ex) {
				throw new TTransportException(ex);
			}
		}
	}
}
